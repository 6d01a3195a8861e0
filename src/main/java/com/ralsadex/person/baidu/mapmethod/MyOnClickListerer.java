/*
 * Click callback whose argument is a plain Object, so the receiver must cast it to use a specific
 * type.
 */
package com.ralsadex.person.baidu.mapmethod;

public interface MyOnClickListerer {
    /**点击回调*/
    public void onClick(Object view);
}
