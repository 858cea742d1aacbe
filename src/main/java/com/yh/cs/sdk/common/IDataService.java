/*
 * Declares reading and writing of a stored imie string.
 */
package com.yh.cs.sdk.common;

/**
 * 数据服务接口
 */
public interface IDataService {

    enum UidType {
        account, phone
    }

    String getImie();

    void writeImie(String imie);
}
