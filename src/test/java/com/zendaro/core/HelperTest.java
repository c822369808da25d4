package com.zendaro.core;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;

import org.junit.Test;

public class HelperTest {

    @Test
    public void aStreamIsReadToItsEndThoughLessIsAvailableAtFirst() {
        // a stream that comes in two parts reports only the first part as available
        SequenceInputStream in = new SequenceInputStream(new ByteArrayInputStream("课程".getBytes(UTF_8)),
                new ByteArrayInputStream("列表".getBytes(UTF_8)));
        assertEquals("课程列表", new String(Helper.ReadStream(in), UTF_8));
    }
}
