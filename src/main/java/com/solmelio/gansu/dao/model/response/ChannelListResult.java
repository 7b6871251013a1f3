/*
 * Channel list reply: an id plus two lists of ChannelInfoResponse, list and children. Gson fills
 * the public fields by matching names, and the setters let callers replace either list after
 * parsing.
 */
package com.solmelio.gansu.dao.model.response;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.dao.model.response.main.ChannelInfoResponse;

import java.util.List;

public class ChannelListResult extends CommonResponse {

    public String id;

    public List<ChannelInfoResponse> list;

    public List<ChannelInfoResponse> children;

    public String getId() {
        return id;
    }

    public List<ChannelInfoResponse> getChildren() {
        return children;
    }

    public void setList(List<ChannelInfoResponse> list) {
        this.list = list;
    }

    public void setChildren(List<ChannelInfoResponse> children) {
        this.children = children;
    }
}
