/*
 * Exercises the DAOs end to end against the portal at PORTAL under Robolectric, checking fixed
 * JSON files, downloads, subscriptions, points and the board message round trip. Each test builds
 * params with the helper with, sends them through MainDao or GovBoardDao, and asserts on parsed
 * fields; failure cases expect a reply with _success false rather than an exception. Tests that
 * change server state use unique values from System.nanoTime.
 */
package com.solmelio.gansu.dao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solmelio.gansu.common.net.download.progress.ProgressHolder;
import com.solmelio.gansu.common.net.request.ApiConfig;
import com.solmelio.gansu.dao.cache.CacheUtil;
import com.solmelio.gansu.dao.model.params.main.*;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.*;
import com.solmelio.gansu.dao.model.params.user.*;
import com.solmelio.gansu.dao.model.response.sxpolitics.GovDetailResponse;
import com.solmelio.gansu.dao.parser.ResponseParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private static final String PORTAL = "https://portal.example/";

    private final ApiConfig config = new ApiConfig(PORTAL);

    /**
     * Both DAOs get the same app context, so CacheUtil.init keeps one cache for them.
     */
    private final MainDao dao = new MainDao(RuntimeEnvironment.getApplication(), config);

    private final GovBoardDao board = new GovBoardDao(RuntimeEnvironment.getApplication(), config);

    /**
     * Reads fields as key, value pairs, so with(p, "code", "news") puts code=news; an odd count
     * throws ArrayIndexOutOfBoundsException. It returns the same params, so repeated calls add to
     * and overwrite earlier keys.
     */
    private static <T extends CommonParams> T with(T params, String... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        return params;
    }

    @Test
    public void versionUpdateAndSplashAd() {
        VersionUpdateParams version = new VersionUpdateParams();
        version.setJsonUrl(PORTAL + "json/version.json");
        // The version file holds versionCode 12; the splash file's image points back at the
        // portal.
        assertEquals(12, dao.getVersionUpdate(version).versionCode);
        RequestSplashADParam splash = new RequestSplashADParam();
        splash.setJsonUrl(PORTAL + "json/splash.json");
        assertEquals(PORTAL + "files/splash.txt", dao.getSplashAd(splash).image);
    }

    @Test
    public void channels() {
        assertEquals("Government", dao.getChannelList(new ChannelListParams()).list.get(1).name);
        assertEquals("World", dao.getChildChannelList(with(new ChannelListParams(), "code", "news")).list.get(1).name);
        assertEquals("Local", dao.getChannelInfo(with(new ChannelInfoParams(), "id", "c3")).name);
        ChannelListParams file = new ChannelListParams();
        file.setJsonPath("json/home.json");
        assertTrue(dao.getChannelList(file)._success);
        // a static file's success follows its id: this one has none
        file.setJsonPath("json/splash.json");
        assertFalse(dao.getChildChannelList(file)._success);
    }

    @Test
    public void appConfigAndSiteInfo() {
        assertEquals("news-blue", dao.getAppConfig().template);
        assertEquals("Provincial Portal", dao.getSiteInfo(false).name);
        assertEquals("1", dao.getSiteInfo(true).getId());
        // at start the cached site config is cleared first
        assertTrue(dao.getSiteInfo(true)._success);
        // The shared cache served nothing across these calls, so its hit count is 0.
        assertEquals(0, CacheUtil.getCache().hitCount());
    }

    @Test
    public void downloads() throws Exception {
        File dir = Files.createTempDirectory("download").toFile();
        String notes = dir + "/notes.txt";
        List<String> updates = new ArrayList<>();
        // Records each report as read/total done, so the order of reports can be checked.
        ProgressHolder.ProgressListener listener = (read, total, done) -> updates.add(read + "/" + total + " " + done);
        assertTrue(dao.downloadFile(notes, PORTAL + "files/notes.txt/", listener));
        assertEquals("Release notes of version 12.\n", Files.readString(new File(notes).toPath()));
        // a file already there is success, with no request
        assertTrue(dao.downloadFile(notes, PORTAL + "none", listener));
        // The 29-byte notes file comes in one chunk, giving one not-done and one done report; the
        // second call, for the file already present, reports 100/100 true once.
        assertEquals("[29/29 false, 29/29 true, 100/100 true]", updates.toString());
        // A null path fails, and so does an empty list of files.
        assertFalse(dao.downloadFile(null, PORTAL, null));
        assertFalse(dao.downloadFiles(dir.getPath(), List.of(), null));
        // stops at the first file that fails, and leaves no partial file
        assertFalse(dao.downloadFiles(dir.getPath(), List.of(PORTAL + "none", PORTAL + "files/splash.txt"), null));
        // The missing file fails first, so splash.txt is never fetched and only notes.txt remains.
        assertEquals(1, dir.list().length);
    }

    @Test
    public void subscribe() {
        // A fresh member id keeps earlier runs' subscriptions out; the same params are reused,
        // with action overwritten on each call.
        CommonParams params = with(new CommonParams(), "memberId", "m" + System.nanoTime(), "code", "local");
        assertEquals("[local]", dao.subscribe(with(params, "action", "subscribe")).channels.toString());
        assertTrue(dao.subscribe(with(params, "action", "hot")).channels.contains("local"));
        assertEquals("[]", dao.subscribe(with(params, "action", "unsubscribe")).channels.toString());
    }

    @Test
    public void integralAndOpenAppReport() {
        // The ledger holds comment, signIn, share, signIn; by the rules below that is 2 + 5 + 3 +
        // 5 = 15 points.
        assertEquals("[comment, signIn, share, signIn]", dao.getIntegralDetail(with(new IntegralDetailParams(), "memberId", "m1")).list.toString());
        assertEquals(15, dao.getPersonalIntegral(with(new PersonalIntegralParams(), "memberId", "m1")).total);
        // The expected string needs the parsed map to keep the reply's key order.
        assertEquals("{signIn=5, share=3, comment=2}", dao.getIntegralRule(new IntegralRuleParams()).rules.toString());
        assertTrue(dao.reportOpenApp(with(new OpenAppParams(), "deviceId", "d1"))._success);
    }

    @Test
    public void failuresGiveAResultWithoutSuccess() {
        // A base under none/ makes every path missing, so the HTTP error yields an empty config.
        assertFalse(new MainDao(RuntimeEnvironment.getApplication(), new ApiConfig(PORTAL + "none/")).getAppConfig()._success);
        // Truncated JSON with a string where an int belongs, then an empty string; both give the
        // default object.
        assertFalse(ResponseParser.parseVersionUpdate("{\"versionCode\": \"twelve\"")._success);
        assertFalse(ResponseParser.parseSplashAd("")._success);
    }

    @Test
    public void uploadedImageIsServedBack() throws Exception {
        BoradUpLoadParams params = new BoradUpLoadParams();
        // A temp file with known bytes is uploaded, and the url in the reply is downloaded to a
        // .copy file and compared.
        params.setFile(File.createTempFile("board", ".png"));
        Files.writeString(params.getFile().toPath(), "image bytes");
        String copy = params.getFile() + ".copy";
        assertTrue(dao.downloadFile(copy, board.uploadBoardImage(params).url, null));
        assertEquals("image bytes", Files.readString(new File(copy).toPath()));
    }

    @Test
    public void messages() {
        String title = "Bus " + System.nanoTime();
        assertTrue(board.addBoard(with(new BoradEditParams(), "title", title, "content", "It is late"))._success);
        // A message without a title is refused.
        assertFalse(board.addBoard(with(new BoradEditParams(), "content", "No title"))._success);
        List<GovDetailResponse> list = board.getBoardList(new BoradListParams()).list;
        // The statistics total must match the number of listed messages.
        assertEquals(list.size(), board.getBoardStatistics(new CommonParams()).total);
        GovDetailParams detail = new GovDetailParams();
        // The first listed message is taken as the one just added; search, detail, edit and delete
        // then act on it.
        detail.setId(list.get(0).id);
        assertEquals(title, board.searchBoards(with(new BoradSerchParams(), "keyword", "late")).list.get(0).title);
        assertEquals("It is late", board.getBoardDetail(detail).content);
        assertTrue(board.editBoard(with(new BoradEditParams(), "id", detail.getId(), "content", "On time"))._success);
        assertEquals("On time", board.getBoardDetail(detail).content);
        assertTrue(board.deleteBoard(detail)._success);
        // Once deleted, the detail lookup fails.
        assertFalse(board.getBoardDetail(detail)._success);
    }

    @Test
    public void boardLookUps() {
        CommonParams params = new CommonParams();
        // Each lookup returns a fixed list, checked by one known entry at an index.
        assertEquals("Health", board.getBoardDomain(params).list.get(2));
        assertEquals("Complaint", board.getBoardTypes(params).list.get(1));
        assertEquals("Transport Bureau", board.getBoardDepts(params).list.get(1));
        assertEquals("Governor", board.getBoardLeaders(params).list.get(0));
    }
}
