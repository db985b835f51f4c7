// Stand-in for UPM's Option: a value that may be absent.
package com.atlassian.upm.api.util;

import java.util.NoSuchElementException;

public final class Option<A> {
    private final A value;

    private Option(A value) {
        this.value = value;
    }

    /** The value, or no value when it is null. */
    public static <A> Option<A> option(A value) {
        return new Option<>(value);
    }

    public boolean isDefined() {
        return value != null;
    }

    public A get() {
        if (value == null) {
            throw new NoSuchElementException();
        }
        return value;
    }

    public A getOrElse(A other) {
        return value != null ? value : other;
    }
}
