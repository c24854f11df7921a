package com.talmetor.client.pay.wx;

/**
 * Holds no members.
 */
public class WXPayUtil {
}
