package com.zendaro.util;

/**
 * Gson target for the question record reply (AskInterface.querBaseyAddress): {"data":{...}}, where
 * data is the question itself (QA_basic). Same shape as Decoded_JSON_Topic.
 */
public class Decoded_JSON_QA_basic<T> extends Decoded_JSON_Topic<T> {
}
