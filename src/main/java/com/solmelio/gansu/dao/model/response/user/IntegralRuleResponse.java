/*
 * Points rules reply mapping each action name to its points.
 */
package com.solmelio.gansu.dao.model.response.user;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.Map;

public class IntegralRuleResponse extends CommonResponse {

    /** action: points */
    public Map<String, Integer> rules;
}
