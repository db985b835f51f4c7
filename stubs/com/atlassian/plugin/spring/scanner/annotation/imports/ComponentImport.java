// Stand-in for the Atlassian Spring Scanner's annotation that imports a host component.
package com.atlassian.plugin.spring.scanner.annotation.imports;

public @interface ComponentImport {
}
