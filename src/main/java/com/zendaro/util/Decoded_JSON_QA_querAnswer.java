package com.zendaro.util;

/**
 * Gson target for the paged answer list of a question (AskInterface.querAnswerAddress):
 * {"data":{"items":[...],"pageNO":n,"pageCount":n}}. Same shape as Decoded_JSON.
 */
public class Decoded_JSON_QA_querAnswer<T> extends Decoded_JSON<T> {
}
