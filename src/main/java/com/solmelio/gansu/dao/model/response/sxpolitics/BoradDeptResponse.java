/*
 * Same string-list shape as BoardDomainResponse, used for board departments.
 */
package com.solmelio.gansu.dao.model.response.sxpolitics;

public class BoradDeptResponse extends BoardDomainResponse {
}
