/*
 * Board search reply, shaped exactly like the board message list.
 */
package com.solmelio.gansu.dao.model.response.sxpolitics;

public class BoradSerchResponse extends BoradListResponse {
}
