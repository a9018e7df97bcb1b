/*
 * Serializable holder for a user's name and mobile number, kept as public fields.
 */
package com.dalnotra.vegetables.entity;

import java.io.Serializable;

public class User implements Serializable {

    /** 序列化ID */
    private static final long serialVersionUID = 1L;

    /** 用户姓名 */
    public String userName;

    /** 手机号 */
    public String mobileNo;

}
