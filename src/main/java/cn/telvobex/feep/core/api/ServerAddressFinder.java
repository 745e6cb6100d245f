package cn.telvobex.feep.core.api;

import cn.telvobex.feep.core.api.model.ContactItem;

import java.util.List;

/**
 * 服务器地址查询器
 *
 * @see ContactItem
 */
public interface ServerAddressFinder {

    /**
     * 查询服务器地址
     *
     * @param mobile 手机号
     */
    public ContactItem findAddress(String mobile);

    /**
     * 查询服务器地址
     *
     * @param mobileList 手机号列表
     */
    public List<ContactItem> findAddresses(List<String> mobileList);
}
