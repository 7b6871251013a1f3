/*
 * Wraps the message-board endpoints of the government module, one method per endpoint. Each method
 * builds a fresh ApiRequest for a fixed absolute URL with the config inherited from BaseDao, sends
 * the params object's map with a fixed HTTP method, and returns the typed response as ApiRequest
 * gives it. No state is kept beyond that config, so the methods are independent and need no call
 * order. Adding and editing a post share BoradEditParams and differ only in endpoint; loading and
 * deleting a post share GovDetailParams.
 */
package com.solmelio.gansu.dao.api;

import android.content.Context;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.request.ApiConfig;
import com.solmelio.gansu.common.net.request.ApiRequest;
import com.solmelio.gansu.common.net.request.model.RequestMethod;
import com.solmelio.gansu.common.net.request.model.RequestParam;
import com.solmelio.gansu.common.net.dao.BaseDao;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardDomainResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardTypeResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradDeptResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradLeaderResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradListResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradSerchResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradStatisticsResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradUpLoadResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.GovDetailResponse;

/**
 * 政务模块接口dao
 */
public class GovBoardDao extends BaseDao {

    /**
     * Only passes the context and config to BaseDao; the config handed in here is what every
     * request in this class is built with.
     */
    public GovBoardDao(Context context, ApiConfig config) {
        super(context, config);
    }

    /**
     * Uses the POSTFILE mode, so the image travels as a file part alongside the ordinary params
     * map rather than as a plain form field.
     */
    public BoradUpLoadResponse uploadBoardImage(BoradUpLoadParams params) {
        ApiRequest request = new ApiRequest("https://portal.example/govapi/api/app/image/upload", config);
        // The part is named "file", and that name is what the server reads the upload under; the
        // file object comes straight from the params.
        RequestParam path = request.param("file", params.getFile());
        BoradUpLoadResponse response = request.request(BoradUpLoadResponse.class, RequestMethod.POSTFILE, params.getMap(), path);

        return response;
    }

    public GovDetailResponse getBoardDetail(GovDetailParams params) {
        ApiRequest request = new ApiRequest("https://portal.example/govapi/api/getAppMessageBoradContent", config);

        GovDetailResponse response = request.request(GovDetailResponse.class, RequestMethod.GET, params.getMap());

        return response;
    }

    /**
     * Unlike the other CommonParams lookups in this class, which use GET, the domain list is
     * requested with POST.
     */
    public BoardDomainResponse getBoardDomain(CommonParams params) {
        ApiRequest request = new ApiRequest("https://portal.example/govapi/api/getAppMessageBoradDomain", config);

        BoardDomainResponse response = request.request(BoardDomainResponse.class, RequestMethod.POST, params.getMap());

        return response;
    }

    public BoradLeaderResponse getBoardLeaders(CommonParams params) {
        ApiRequest request = new ApiRequest("https://portal.example/govapi/api/getAppMessageBoradLeaderList", config);

        BoradLeaderResponse response = request.request(BoradLeaderResponse.class, RequestMethod.GET, params.getMap());

        return response;
    }

    public BoradStatisticsResponse getBoardStatistics(CommonParams params) {
        ApiRequest request = new ApiRequest("https://portal.example/govapi/api/appMessageBoradStatistics", config);

        BoradStatisticsResponse response = request.request(BoradStatisticsResponse.class, RequestMethod.GET, params.getMap());

        return response;
    }

    public BoradDeptResponse getBoardDepts(CommonParams params) {
        ApiRequest request = new ApiRequest("https://portal.example/govapi/api/getAppMessageBoradDeptList", config);

        BoradDeptResponse response = request.request(BoradDeptResponse.class, RequestMethod.GET, params.getMap());

        return response;
    }

    public BoardTypeResponse getBoardTypes(CommonParams params) {
        ApiRequest request = new ApiRequest("https://portal.example/govapi/api/getAppMessageBoardType", config);

        BoardTypeResponse response = request.request(BoardTypeResponse.class, RequestMethod.GET, params.getMap());

        return response;
    }

    /**
     * Shares BoradEditParams with addBoard; only the endpoint decides whether an existing post is
     * changed or a new one is created.
     */
    public CommonResponse editBoard(BoradEditParams params) {
        ApiRequest request = new ApiRequest("https://portal.example/govapi/api/editAppMessageBorad", config);

        CommonResponse response = request.request(CommonResponse.class, RequestMethod.POST, params.getMap());

        return response;
    }

    /**
     * The list query is sent as GET, so the paging and filter values in the params map go out as
     * query parameters.
     */
    public BoradListResponse getBoardList(BoradListParams params) {
        ApiRequest request = new ApiRequest("https://portal.example/govapi/api/getAppMessageBoradList", config);

        BoradListResponse response = request.request(BoradListResponse.class, RequestMethod.GET,params.getMap());

        return response;
    }

    /**
     * Search is sent as POST, unlike the plain list query, so its search terms travel in the
     * request body.
     */
    public BoradSerchResponse searchBoards(BoradSerchParams params) {
        ApiRequest request = new ApiRequest("https://portal.example/govapi/api/getAppMessageBoradSearchList", config);

        BoradSerchResponse response = request.request(BoradSerchResponse.class, RequestMethod.POST, params.getMap());

        return response;
    }

    /**
     * Same params type, method and response class as editBoard, so a form's params can be sent to
     * either endpoint unchanged.
     */
    public CommonResponse addBoard(BoradEditParams params) {
        ApiRequest request = new ApiRequest("https://portal.example/govapi/api/addAppMessageBorad", config);

        CommonResponse response = request.request(CommonResponse.class, RequestMethod.POST, params.getMap());

        return response;
    }

    /**
     * Takes the same GovDetailParams type as getBoardDetail, so the id used to load a post can be
     * reused to delete it.
     */
    public CommonResponse deleteBoard(GovDetailParams params) {
        // The id is appended as a path segment after the endpoint name, and the params map is sent
        // in the body too.
        ApiRequest request = new ApiRequest("https://portal.example/govapi/api/deleteAppMessageBorad/" + params.getId(), config);

        // The server's answer comes back as a plain CommonResponse, with no payload beyond the
        // common result fields.
        CommonResponse response = request.request(CommonResponse.class, RequestMethod.POST, params.getMap());

        return response;
    }
}
