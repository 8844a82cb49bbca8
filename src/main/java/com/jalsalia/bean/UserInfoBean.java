/*
 * Response of the user-info request as Gson fills it. UserInfoPresenter passes data on only when
 * status is 1 and data is present.
 */
package com.jalsalia.bean;

public class UserInfoBean {

    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * paymentpass arrives as a string, and useraccount is the balance as a double.
     */
    public static class DataBean {

        private String usernick;
        private String paymentpass;
        private double useraccount;

        public String getUsernick() {
            return usernick;
        }

        public String getPaymentpass() {
            return paymentpass;
        }

        public double getUseraccount() {
            return useraccount;
        }
    }
}
