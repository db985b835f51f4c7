// Stand-in for the Atlassian scheduler's request to run a job.
package com.atlassian.scheduler;

public interface JobRunnerRequest {
}
