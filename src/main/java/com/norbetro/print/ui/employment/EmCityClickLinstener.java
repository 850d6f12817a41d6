/*
 * One method receives the tapped city's address entry from the city grid.
 */
package com.norbetro.print.ui.employment;

import com.norbetro.print.bean.empolyment.EmAllCityBean;

/**
 * 城市条目点击回调（EmGirdAdapter → EmCityActivity）
 */
public interface EmCityClickLinstener {
    void emCityClickLisnstener(EmAllCityBean.DataBean.AddrListBean addrListBean);
}
