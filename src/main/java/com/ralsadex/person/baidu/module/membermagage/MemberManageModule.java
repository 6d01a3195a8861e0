/*
 * Declares the family-member and guardian-number operations, each returning a ModuleCall, while
 * @ProxyTarget names MemberManageModuleImpl, whose same-named methods take matching parameters and
 * return Observables of the same types.
 */
package com.ralsadex.person.baidu.module.membermagage;

import com.ralsadex.person.baidu.entity.Family;
import com.ralsadex.person.baidu.entity.OrderResult;

import java.util.ArrayList;

import xyz.tangram.arch.BaseModule;
import xyz.tangram.arch.ModuleCall;
import xyz.tangram.arch.ProxyTarget;

@ProxyTarget(MemberManageModuleImpl.class)
public interface MemberManageModule extends BaseModule {

    ModuleCall<ArrayList<Family>> getMemberList(int terId);

    ModuleCall<OrderResult> getAccountIsValid(String account);

    ModuleCall<OrderResult> deleteFamilyNum(int terId, int userId);

    ModuleCall<OrderResult> editMember(int terId, ArrayList<Family> listItemFamily);

    ModuleCall<OrderResult> setGuardianPhone(int terId, String mobileNum);

}
