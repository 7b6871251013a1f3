/*
 * Groups the app's general requests: version check, splash ad, channel lists, app and site
 * configuration, file downloads, subscriptions, points queries and an open-app report. Most
 * methods build an ApiRequest on a relative endpoint path with the shared config and return the
 * typed response. The version and splash requests instead fetch a raw string from a
 * caller-supplied URL and hand it to ResponseParser. Both channel-list methods and getSiteInfo
 * choose between a live API endpoint and a static JSON file, and for the static file they derive
 * success from a non-empty id. downloadFiles drives downloadFile once per remote path and stops at
 * the first failure.
 */
package com.solmelio.gansu.dao.api;

import android.content.Context;
import android.text.TextUtils;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.request.ApiConfig;
import com.solmelio.gansu.common.net.request.ApiRequest;
import com.solmelio.gansu.common.net.request.model.RequestMethod;
import com.solmelio.gansu.common.net.request.model.RequestParam;
import com.solmelio.gansu.common.net.dao.BaseDao;
import com.solmelio.gansu.common.net.download.progress.ProgressHolder;
import com.solmelio.gansu.common.utils.LogUtil;
import com.solmelio.gansu.dao.cache.CacheUtil;
import com.solmelio.gansu.dao.parser.ResponseParser;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.config.AppConfigBean;
import com.solmelio.gansu.dao.model.response.main.ChannelInfoResponse;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;
import com.solmelio.gansu.dao.model.response.user.IntegralDetailBaseResponse;
import com.solmelio.gansu.dao.model.response.user.IntegralRuleResponse;
import com.solmelio.gansu.dao.model.response.user.PersonalIntegralResponse;

import java.io.File;
import java.util.List;

/**
 * 模块接口Dao
 *
 */
public class MainDao extends BaseDao {

    public MainDao(Context context, ApiConfig config) {
        super(context, config);

    }


    /**
     * 获取app最新版本信息
     * @param versionUpdateParams
     * @return
     */
    public VersionUpdateResult getVersionUpdate(VersionUpdateParams versionUpdateParams) {

        // The URL comes from the caller rather than a fixed endpoint, so the version file can live
        // anywhere the params point to.
        ApiRequest request = new ApiRequest(versionUpdateParams.getJsonUrl(), config);

        // This overload returns the body as a String instead of mapping it to a class, which is
        // why parsing is done separately by ResponseParser.
        String data = request.request("",RequestMethod.GET);

        VersionUpdateResult versionUpdateResult= ResponseParser.parseVersionUpdate(data);

        return versionUpdateResult;
    }

    /**
     * 获取频道列表
     *
     * @param channelListParams
     * @return
     */
    public ChannelListResult getChannelList(ChannelListParams channelListParams) {

        // TextUtils.isEmpty treats null and "" alike, so either one selects the live POST endpoint
        // with the params map; any other value is fetched as a static JSON file with GET and no
        // params.
        if (TextUtils.isEmpty(channelListParams.getJsonPath())) {
            ApiRequest request = new ApiRequest("configapi/api/config/channel/getChannelList", config);

            ChannelListResult channelListResult = request.request(ChannelListResult.class, RequestMethod.POST, channelListParams.getMap());

            return channelListResult;
        } else {
            ApiRequest request = new ApiRequest(channelListParams.getJsonPath(), config);

            ChannelListResult channelListResult = request.request(ChannelListResult.class, RequestMethod.GET,null);

            // The static file carries no success flag of its own, so one is derived: a non-empty
            // id counts as success and an empty or missing id as failure.
            channelListResult.set_success(!TextUtils.isEmpty(channelListResult.getId()));

            return channelListResult;
        }
    }

    /**
     * 获取APP配置信息
     *
     * @return
     */
    public AppConfigBean getAppConfig() {

        ApiRequest request = new ApiRequest("configapi/api/config/appTpl/getClienttplData", config);

        // No caller params exist here; a freshly built CommonParams supplies whatever common
        // fields it fills by default.
        AppConfigBean appConfigBean = request.request(AppConfigBean.class, RequestMethod.POST, new CommonParams().getMap());

        return appConfigBean;
    }

    /**
     * 获取闪屏广告
     *
     * @param requestSplashADParam
     * @return
     */
    public SplashADResult getSplashAd(RequestSplashADParam requestSplashADParam) {
        // Works like getVersionUpdate: the caller supplies the URL, and the raw text is parsed by
        // ResponseParser.parseSplashAd.
        ApiRequest request = new ApiRequest(requestSplashADParam.getJsonUrl(), config);

        String data = request.request("",RequestMethod.GET);

        SplashADResult splashADResult= ResponseParser.parseSplashAd(data);

        return splashADResult;
    }

    /**
     * 下载
     *
     * @param localPath 下载到本地路径
     * @param url       下载文件地址
     */
    public boolean downloadFile(String localPath, String url, ProgressHolder.ProgressListener listener) {

        /**
         * 判断文件路径和网路路径是否为空
         */
        if (localPath == null || url == null) {
            // A null path or URL fails at once, without making any request.
            return false;
        }
        try {
            File file = new File(localPath);
            /**
             * 如果已下载到本地直接返回成功
             */
            if (file.exists()){
                // The listener is told 100 of 100, done, so a progress display finishes as though
                // a download had run. Any existing file at the path counts as complete, whatever
                // its size or content.
                if (listener!=null){
                    listener.update(100,100,true);
                }
                return true;
            }

            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            /**
             * 下载模式
             */
            ApiRequest apiRequest = new ApiRequest(url, config);
            // The target file and the listener go to ApiRequest as named params "file" and
            // "callback"; execute returns a status code, and only 0 counts as success.
            RequestParam path = apiRequest.param("file", file);
            RequestParam callback = apiRequest.param("callback", listener);
            int status = apiRequest.execute("", RequestMethod.DOWNLOAD, path, callback);
            return status == 0;
        } catch (Exception e) {
            // Any exception, including one from creating the request, is logged and falls through
            // to the final return false.
            LogUtil.print("MainDao " + e.getMessage());
        }
        return false;
    }

    /**
     * 下载多个文件
     *
     * @param dir      下载路径
     * @param remotes  远程文件集合
     * @param listener 下载进度监听
     * @return
     */
    public boolean downloadFiles(String dir, List<String> remotes, ProgressHolder.ProgressListener listener) {
        // A null or empty list returns false rather than true, so "nothing to download" reads the
        // same as a failure.
        if (remotes != null && !remotes.isEmpty()) {
            boolean isSuccess = false;
            for (String remotePath : remotes) {
                String localPath = dir + remotePath.substring(remotePath.lastIndexOf("/"));
                // One listener is shared by every file, so its progress runs from start to finish
                // once per file rather than once for the whole batch.
                isSuccess = downloadFile(localPath, remotePath, listener);
                // Breaking at the first failure leaves files already fetched in place. After the
                // loop isSuccess is true only if every file succeeded or already existed.
                if (!isSuccess) {
                    break;
                }
            }

            return isSuccess;
        } else {
            return false;
        }
    }

    public ChannelInfoResponse getChannelInfo(ChannelInfoParams params) {
        ApiRequest request = new ApiRequest("configapi/api/config/channel/getChannelById", config);

        ChannelInfoResponse response = request.request(ChannelInfoResponse.class, RequestMethod.POST, params.getMap());

        return response;
    }

    /**
     * Works like getChannelList, but for the children of one channel, on a different live
     * endpoint.
     */
    public ChannelListResult getChildChannelList(ChannelListParams channelListParams) {
        if (TextUtils.isEmpty(channelListParams.getJsonPath())) {
            ApiRequest request = new ApiRequest("configapi/api/config/channel/getChildChannelListByCode", config);

            ChannelListResult channelListResult = request.request(ChannelListResult.class, RequestMethod.POST, channelListParams.getMap());

            // The live endpoint returns the channels in the children field. Moving them into list,
            // and clearing children, lets callers read the same field as getChannelList.
            if (channelListResult.getChildren() != null) {
                channelListResult.setList(channelListResult.getChildren());
                channelListResult.setChildren(null);
            }

            return channelListResult;
        } else {
            ApiRequest request = new ApiRequest(channelListParams.getJsonPath(), config);

            ChannelListResult channelListResult = request.request(ChannelListResult.class, RequestMethod.GET,null);

            // As in getChannelList, success for the static file is derived from whether an id is
            // present.
            channelListResult.set_success(!TextUtils.isEmpty(channelListResult.getId()));

            return channelListResult;
        }
    }

    /**
     * 获取站点配置信息
     *
     * @return
     */
    public RequestSiteInfoResult getSiteInfo(boolean isAppStart) {
        RequestSiteInfoResult requestSiteInfoResult;
        // At app start, the cache is cleared and the static site JSON is fetched with GET, with
        // success taken from the id. Otherwise the live endpoint is called with a CommonParams
        // map, and the success flag stays as the response set it.
        if (isAppStart){
            //先清除缓存，保证每次启动，获取到的都是最新配置
            CacheUtil.clear();
            ApiRequest request = new ApiRequest("https://portal.example/json/config/site.sitejson", config);

            requestSiteInfoResult = request.request(RequestSiteInfoResult.class, RequestMethod.GET,null);

            // Assigned directly to the public field, where getChannelList goes through the setter.
            requestSiteInfoResult._success = !TextUtils.isEmpty(requestSiteInfoResult.getId());
        }else {
            ApiRequest request = new ApiRequest("configapi/api/config/site/getSiteInfo", config);

            requestSiteInfoResult = request.request(RequestSiteInfoResult.class, RequestMethod.GET,new CommonParams().getMap());
        }
        return requestSiteInfoResult;
    }



    /**
     * 频道订阅、取消订阅、热门频道
     *
     * @param commonParams
     * @return
     */
    public CommonResponse subscribe(CommonParams commonParams) {
        // One endpoint serves several actions, so which one happens depends on what the caller
        // puts into the CommonParams map.
        ApiRequest request = new ApiRequest("memberapi/api/member/subscribe", config);

        CommonResponse response = request.request(CommonResponse.class, RequestMethod.POST, commonParams.getMap());

        return response;
    }

    /**
     * The three points requests below all POST their params map to the points API and return its
     * typed response unchanged.
     */
    public IntegralDetailBaseResponse getIntegralDetail(IntegralDetailParams params) {
        ApiRequest request = new ApiRequest("integralapi/api/integral/detail/list", config);

        IntegralDetailBaseResponse response = request.request(IntegralDetailBaseResponse.class, RequestMethod.POST, params.getMap());

        return response;
    }

    public PersonalIntegralResponse getPersonalIntegral(PersonalIntegralParams params) {
        ApiRequest request = new ApiRequest("integralapi/api/integral/user/query", config);

        PersonalIntegralResponse response = request.request(PersonalIntegralResponse.class, RequestMethod.POST, params.getMap());

        return response;
    }

    public IntegralRuleResponse getIntegralRule(IntegralRuleParams params) {
        ApiRequest request = new ApiRequest("integralapi/api/integral/rule/display", config);

        IntegralRuleResponse response = request.request(IntegralRuleResponse.class, RequestMethod.POST, params.getMap());

        return response;
    }

    /**
     * The open-app report is sent with GET, so its params go out as query parameters; only the
     * common result fields come back.
     */
    public CommonResponse reportOpenApp(OpenAppParams openAppParams) {
        ApiRequest request = new ApiRequest("operationapi/api/operation/statistics/openApp", config);

        CommonResponse response = request.request(CommonResponse.class, RequestMethod.GET, openAppParams.getMap());

        return response;
    }
}
