/*
 * Models the response after requesting a verification code for a phone number.
 */
package com.caldedex.controller.bean;

public class GetCodeBean extends BaseBean {

    public Data data;

    public static class Data {

        public String phone;
        /**
         * Separate from the inherited BaseBean.code result field.
         */
        public int code;

    }
}
