/*
 * Bundles the remark id and text, menu id, spec id and count for one menu line, set through the
 * nested Builder whose build() copies all five values into the private constructor.
 */
package com.welletra.selfservice.module.entity;

public class MemuListService {
    public String remarkId;
    public String remarkList;
    public String menuId;
    public String specId;
    /**
     * No field has a SerializedName, so a Gson serializer would write keys with these exact names.
     */
    public String num;

    private MemuListService(Builder builder) {
        remarkId = builder.remarkId;
        remarkList = builder.remarkList;
        menuId = builder.menuId;
        specId = builder.specId;
        num = builder.num;
    }


    /**
     * Each setter overwrites one field and returns the same builder, so calls chain in any order
     * and a later call wins; fields never set stay null.
     */
    public static final class Builder {
        private String remarkId;
        private String remarkList;
        private String menuId;
        private String specId;
        private String num;

        public Builder() {
        }

        public Builder remarkId(String val) {
            remarkId = val;
            return this;
        }

        public Builder remarkList(String val) {
            remarkList = val;
            return this;
        }

        public Builder menuId(String val) {
            menuId = val;
            return this;
        }

        public Builder specId(String val) {
            specId = val;
            return this;
        }

        public Builder num(String val) {
            num = val;
            return this;
        }

        /**
         * Each call makes a new object from the current builder values, so one builder can produce
         * several instances.
         */
        public MemuListService build() {
            return new MemuListService(this);
        }
    }
}
