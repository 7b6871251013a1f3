/*
 * Same string-list shape as BoardDomainResponse, used for board leaders.
 */
package com.solmelio.gansu.dao.model.response.sxpolitics;

public class BoradLeaderResponse extends BoardDomainResponse {
}
