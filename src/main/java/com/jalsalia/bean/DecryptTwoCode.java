/*
 * Response of the decode request as Gson reads it: a status and the payee found for the scanned
 * code.
 */
package com.jalsalia.bean;

/** A scanned receive code decoded to its payee. */
public class DecryptTwoCode {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The payee, with its id, nickname and picture. data stays null when the response carries no
     * data object.
     */
    public static class DataBean {

        private int luckmoneyid;
        private String usernick;
        private String userpic;

        public int getLuckmoneyid() {
            return luckmoneyid;
        }

        public String getUsernick() {
            return usernick;
        }

        public String getUserpic() {
            return userpic;
        }
    }
}
