package com.welletra.selfservice.common.base;

/**
 * A reply that carries one code, e.g. the user id returned by the account check of a password
 * reset.
 */
public class GeneralResponseEntity extends BaseResponseEntity {
    /**
     * The meaning of this code is set by each request that returns it.
     */
    public String code;
}
