// Stand-in for the Atlassian scheduler's answer from a job.
package com.atlassian.scheduler;

/**
 * Empty here; the scheduler's class reports a job's outcome.
 */
public class JobRunnerResponse {
}
