package com.garlano.mytunerlib.data.config;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives the length of a request body; ContentLengthInterceptor calls it as a Function1.
 */
public interface ContentLengthListener extends Function1<Long, Unit> {
}
