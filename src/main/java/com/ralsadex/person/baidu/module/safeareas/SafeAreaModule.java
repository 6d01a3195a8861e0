/*
 * Declares the safe-area (fence) calls for one terminal: listing, adding, editing and deleting.
 * The annotation names SafeAreaModuleImpl, whose methods of the same names return Observables
 * carrying the same result types.
 */
package com.ralsadex.person.baidu.module.safeareas;

import com.ralsadex.person.baidu.entity.OrderResult;
import com.ralsadex.person.baidu.entity.TerFence;

import java.util.ArrayList;

import org.json.JSONObject;

import xyz.tangram.arch.BaseModule;
import xyz.tangram.arch.ModuleCall;
import xyz.tangram.arch.ProxyTarget;

@ProxyTarget(SafeAreaModuleImpl.class)
public interface SafeAreaModule extends BaseModule {
    ModuleCall<ArrayList<TerFence>> getSafeAreaList(int terId);

    ModuleCall<OrderResult> deleteSafeArea(int terId);

    ModuleCall<OrderResult> addSafeArea(JSONObject json);

    ModuleCall<OrderResult> editSafeArea(JSONObject jsonObject);
}
