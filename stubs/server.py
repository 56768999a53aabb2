#!/usr/bin/env python3
"""Stands in for the app's server, which cannot be had.

Serves online settings, style lists, barrages, categories, search and user profiles from its
data file (default: data.json beside it). Nickname changes, new users and avatar uploads are
kept in memory only. Usage: python3 server.py [--port P] [--data FILE]
"""
import argparse
import json
import os
import threading
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

STYLE_KEYS = ("title", "desc", "jumpUrl", "url", "summary", "imageUrl")
USER_DEFAULTS = {"nickname": "", "portrait": "", "coins": 0, "vipLevel": 0, "vipExpiry": 0, "taskStatus": 0}


class Store:
    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            data = json.load(f)
        self.settings = data.get("settings", {})
        self.styles = data.get("styles", {})
        self.barrages = data.get("barrages", [])
        self.categories = data.get("categories", [])
        self.users = data.get("users", {})
        self.avatars = {}
        self.lock = threading.Lock()

    def user(self, account, create=False):
        stored = self.users.get(account)
        if stored is None and create:
            stored = self.users[account] = {}
        out = dict(USER_DEFAULTS)
        out.update(stored or {})
        out["account"] = account
        return out


def style(s):
    out = {k: s.get(k, "") for k in STYLE_KEYS}
    out["styleType"] = s.get("styleType", 0)
    out["bgFlag"] = s.get("bgFlag", 0)
    return out


class Handler(BaseHTTPRequestHandler):
    store = None

    def log_message(self, fmt, *args):
        pass

    def send(self, status, body, ctype="application/json; charset=utf-8"):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def parse(self):
        parts = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(parts.query, keep_blank_values=True).items()}
        return parts.path, q

    def do_GET(self):
        path, q = self.parse()
        st = self.store
        with st.lock:
            if path == "/settings":
                return self.send(200, st.settings)
            if path == "/styles":
                return self.send(200, [style(s) for s in st.styles.get(q.get("id", ""), [])])
            if path == "/search":
                kw = q.get("q", "")
                found, seen = [], set()
                for lst in st.styles.values():
                    for s in lst:
                        key = (s.get("title", ""), s.get("url", ""))
                        if kw in s.get("title", "") and key not in seen:
                            seen.add(key)
                            found.append(style(s))
                return self.send(200, found)
            if path == "/barrages":
                return self.send(200, st.barrages)
            if path == "/categories":
                return self.send(200, st.categories)
            if path == "/user":
                return self.send(200, st.user(q.get("account", "")))
            if path.startswith("/avatars/"):
                img = st.avatars.get(path[len("/avatars/"):])
                if img is None:
                    return self.send(404, {"message": "no such avatar"})
                return self.send(200, img, "image/jpeg")
        self.send(404, {"message": "unknown path " + path})

    def do_POST(self):
        path, q = self.parse()
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        account = q.get("account", "")
        st = self.store
        with st.lock:
            if path == "/login":
                if not account:
                    return self.send(400, {"message": "empty account"})
                return self.send(200, st.user(account, create=True))
            if path == "/nickname":
                name = q.get("name", "").strip()
                if not account or not name:
                    return self.send(400, {"message": "昵称不能为空"})
                for other, u in st.users.items():
                    if other != account and u.get("nickname") == name:
                        return self.send(409, {"message": "该昵称已被其他用户使用"})
                st.user(account, create=True)
                st.users[account]["nickname"] = name
                return self.send(200, {"nickname": name})
            if path == "/avatar":
                if not account or not body:
                    return self.send(400, {"message": "empty account or image"})
                name = uuid.uuid4().hex + ".jpg"
                st.avatars[name] = body
                host = self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port
                url = "http://%s/avatars/%s" % (host, name)
                st.user(account, create=True)
                st.users[account]["portrait"] = url
                return self.send(200, {"portrait": url})
        self.send(404, {"message": "unknown path " + path})


def main():
    p = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    p.add_argument("--port", type=int, default=8080)
    p.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"))
    args = p.parse_args()
    Handler.store = Store(args.data)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("listening on %d" % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
