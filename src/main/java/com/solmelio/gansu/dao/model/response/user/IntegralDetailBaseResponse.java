/*
 * Points ledger reply holding one string per recorded action.
 */
package com.solmelio.gansu.dao.model.response.user;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.List;

public class IntegralDetailBaseResponse extends CommonResponse {

    /** The actions in the member's ledger, newest first. */
    public List<String> list;
}
