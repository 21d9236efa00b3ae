/*
 * Temporary credentials. The data field gives a request id, the assumed role's ARN and id, and a
 * credentials block with a key id, secret, expiration and security token.
 */
package com.caldedex.controller.bean;

public class StsTokenBean extends BaseBean {

    public StsTokenData data;

    public static class StsTokenData {
        public String RequestId;

        public AssumedRoleUserBean AssumedRoleUser;
        public CredentialsBean Credentials;

        public static class AssumedRoleUserBean {
            public String Arn;
            public String AssumedRoleId;
        }

        public static class CredentialsBean {
            public String AccessKeyId;
            public String AccessKeySecret;
            /**
             * Expiration is a String and must be parsed before comparing times.
             */
            public String Expiration;
            public String SecurityToken;
        }
    }
}
