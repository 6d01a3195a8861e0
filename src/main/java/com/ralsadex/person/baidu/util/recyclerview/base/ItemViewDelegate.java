/*
 * Contract for one kind of list row: its layout id, which items it claims, and how it binds them.
 */
package com.ralsadex.person.baidu.util.recyclerview.base;

/**
 * 类 ItemViewDelegate 负责某一类RV子item的布局、类型判断与数据绑定。
 */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);

}
