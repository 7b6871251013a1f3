#!/usr/bin/env python3
"""Stand-in of the app's server, portal.example, on 127.0.0.1:443: files from www/, APIs computed
from data.json and requests. `start`: runs it in the background unless it is running."""
import collections, email.parser, email.policy, itertools, json, socket, ssl, subprocess, sys, time
from http.server import BaseHTTPRequestHandler, HTTPServer
from pathlib import Path
from urllib.parse import parse_qsl, urlsplit

HERE = Path(__file__).resolve().parent
RUN, WWW = HERE / "run", HERE / "www"
DATA = json.loads((HERE / "data.json").read_text())
FAIL = {"_success": False}
C, G, I = "/configapi/api/config/", "/govapi/api/", "/integralapi/api/integral/"
subscriptions = collections.defaultdict(set)  # member id -> channel codes
board, uploads, reports, ids = [], {}, [], itertools.count(1)


def channels(test):
    return [{k: c[k] for k in ("id", "name", "code")} for c in DATA["channels"] if test(c)]


def channel(key, value):
    return next(iter(channels(lambda c: c[key] == value)), None)


def site(reply):
    return lambda q: reply(q, DATA["sites"][q["siteId"]]) if q.get("siteId") in DATA["sites"] else FAIL


def subscribe(q):
    if q.get("action") == "hot":
        return {"channels": [c for c, _ in collections.Counter(c for s in subscriptions.values() for c in s).most_common()]}
    codes, code = subscriptions[q.get("memberId")], q.get("code")
    if not q.get("memberId") or not channel("code", code) or q.get("action") not in ("subscribe", "unsubscribe"):
        return FAIL
    (codes.add if q["action"] == "subscribe" else codes.discard)(code)
    return {"channels": sorted(codes)}


def integral(reply):
    return lambda q: reply(DATA["ledgers"].get(q["memberId"], [])) if q.get("memberId") else FAIL


def needs(*fields):
    return lambda action: lambda q: action(q) or {} if all(q.get(f) for f in fields) else FAIL


def message(q):
    return next((m for m in board if m["id"] == q.get("id")), None)


def lookup(name):
    return lambda q: {"list": DATA["board"][name]}


def upload(q):
    path = f"/govapi/upload/{len(uploads) + 1}/{q['file'][0]}"
    uploads[path] = q["file"][1]
    return {"url": "https://portal.example" + path}


ROUTES = {
    C + "channel/getChannelList": ("POST", site(lambda q, s: {"id": q["siteId"], "list": channels(
        lambda c: c["site"] == q["siteId"] and "parent" not in c)})),
    C + "channel/getChildChannelListByCode": ("POST", lambda q: {
        "id": channel("code", q["code"])["id"], "children": channels(lambda c: c.get("parent") == q["code"])} if channel("code", q.get("code")) else FAIL),
    C + "channel/getChannelById": ("POST", lambda q: channel("id", q.get("id")) or FAIL),
    C + "appTpl/getClienttplData": ("POST", site(lambda q, s: {"template": s["template"]})),
    C + "site/getSiteInfo": ("GET", site(lambda q, s: {"id": q["siteId"], "name": s["name"]})),
    "/memberapi/api/member/subscribe": ("POST", subscribe),
    I + "detail/list": ("POST", integral(lambda ledger: {"list": ledger[::-1]})),
    I + "user/query": ("POST", integral(lambda ledger: {"total": sum(DATA["rules"][a] for a in ledger)})),
    I + "rule/display": ("POST", lambda q: {"rules": DATA["rules"]}),
    "/operationapi/api/operation/statistics/openApp": ("GET", needs("deviceId")(reports.append)),
    G + "app/image/upload": ("POST", needs("file")(upload)),
    G + "addAppMessageBorad": ("POST", needs("title", "content")(
        lambda q: board.append({"id": str(next(ids)), "title": q["title"], "content": q["content"]}))),
    G + "editAppMessageBorad": ("POST", lambda q: message(q).update(
        {k: q[k] for k in ("title", "content") if q.get(k)}) or {} if message(q) else FAIL),
    G + "getAppMessageBoradList": ("GET", lambda q: {"list": board[::-1]}),
    G + "getAppMessageBoradSearchList": ("POST", lambda q: {"list": [
        m for m in board[::-1] if q.get("keyword", "") in m["title"] + m["content"]]}),
    G + "getAppMessageBoradContent": ("GET", lambda q: message(q) or FAIL),
    G + "deleteAppMessageBorad": ("POST", lambda q: board.remove(message(q)) or {} if message(q) else FAIL),
    G + "getAppMessageBoradDomain": ("POST", lookup("domains")),
    G + "getAppMessageBoardType": ("GET", lookup("types")),
    G + "getAppMessageBoradDeptList": ("GET", lookup("depts")),
    G + "getAppMessageBoradLeaderList": ("GET", lookup("leaders")),
    G + "appMessageBoradStatistics": ("GET", lambda q: {"total": len(board)}),
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        path, q = url.path, dict(parse_qsl(url.query))
        delete = G + "deleteAppMessageBorad"
        if path.startswith(delete + "/"):  # the id is the path's last segment
            path, q["id"] = delete, path[len(delete) + 1:]
        file = WWW / path[1:]
        static = uploads.get(path) or (file.read_bytes() if file.is_file() else None)
        allowed, action = ROUTES.get(path, ("GET", None) if static is not None else (None, None))
        if not allowed:
            return self.send_error(404)
        if allowed != self.command:
            return self.send_error(405)
        if not action:
            return self.reply(static, "max-age=600")
        body, ctype = self.rfile.read(int(self.headers.get("Content-Length", 0))), self.headers.get("Content-Type", "")
        if ctype.startswith("multipart/form-data"):
            for part in email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                    b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body).iter_parts():
                data = part.get_payload(decode=True)
                q[part.get_param("name", header="content-disposition")] = (
                    (part.get_filename(), data) if part.get_filename() else data.decode())
        elif self.command == "POST":
            q.update(parse_qsl(body.decode()))
        self.reply(json.dumps({"_success": True, **action(q)}).encode(), "no-store")

    def reply(self, data, cache):
        self.send_response(200)
        self.send_header("Content-Length", str(len(data)))
        self.send_header("Cache-Control", cache)
        self.end_headers()
        self.wfile.write(data)

    do_POST = do_GET


if __name__ == "__main__":
    if not (RUN / "trust.p12").exists():  # a self-signed certificate, and a trust store for the JVM
        RUN.mkdir(exist_ok=True)
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650", "-subj",
                        "/CN=portal.example", "-addext", "subjectAltName=DNS:portal.example",
                        "-keyout", RUN / "key.pem", "-out", RUN / "cert.pem"], check=True, capture_output=True)
        subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "portal", "-file", RUN / "cert.pem",
                        "-keystore", RUN / "trust.p12", "-storetype", "PKCS12", "-storepass", "portal"], check=True)
    if sys.argv[1:] != ["start"]:
        context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        context.load_cert_chain(RUN / "cert.pem", RUN / "key.pem")
        server = HTTPServer(("127.0.0.1", 443), Handler)
        server.socket = context.wrap_socket(server.socket, server_side=True)
        server.serve_forever()
    else:
        with open(RUN / "portal.log", "ab") as log:  # where one runs already, this one stops at once
            subprocess.Popen([sys.executable, __file__], stdout=log, stderr=log, start_new_session=True)
        for _ in range(100):
            try:
                sys.exit(socket.create_connection(("127.0.0.1", 443)).close())
            except OSError:
                time.sleep(0.1)
        sys.exit("the stand-in did not start: see stubs/run/portal.log")
