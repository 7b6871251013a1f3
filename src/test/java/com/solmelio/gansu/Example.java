/*
 * Runs one live pass through both DAOs built from a Robolectric context and one config: prints the
 * site name, the first channel, whether a new board message was added, and the content of the
 * first listed message.
 */
package com.solmelio.gansu;

import android.content.Context;

import com.solmelio.gansu.common.net.request.ApiConfig;
import com.solmelio.gansu.dao.api.GovBoardDao;
import com.solmelio.gansu.dao.api.MainDao;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        ApiConfig config = new ApiConfig("https://portal.example/");
        MainDao main = new MainDao(context, config);
        // Both DAOs share the config and, through the same context, one HTTP cache.
        GovBoardDao board = new GovBoardDao(context, config);
        System.out.println("site: " + main.getSiteInfo(true).name);
        // get(0) throws when the list is empty, so the run needs at least one channel.
        System.out.println("channel: " + main.getChannelList(new ChannelListParams()).list.get(0).name);
        BoradEditParams message = new BoradEditParams();
        message.put("title", "Lights");
        message.put("content", "Main Street is dark.");
        System.out.println("message added: " + board.addBoard(message)._success);
        System.out.println("newest: " + board.getBoardList(new BoradListParams()).list.get(0).content);
    }
}
