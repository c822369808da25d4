package com.zendaro.util;

/**
 * Gson target for the adopted-answer reply of a question (AskInterface.queraskAddress):
 * {"data":{"items":[...],"pageNO":n,"pageCount":n}}. Same shape as Decoded_JSON.
 */
public class Decoded_JSON_QA_quer<T> extends Decoded_JSON<T> {
}
