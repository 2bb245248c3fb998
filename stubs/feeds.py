#!/usr/bin/env python3
"""Stand-in for the app's feed hosts (radio.example, media.example, news.example,
newsfeed.example), which can't be reached here.

Run as `python3 stubs/feeds.py PORT` and give the app's JVM http.proxyHost=127.0.0.1 and
http.proxyPort=PORT: requests then arrive with their absolute URL and are answered from
feeds.json beside this file, in the formats the app reads. Image paths answer a small PNG of one
colour taken from the file name; other paths answer 404.
"""
import hashlib
import json
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "feeds.json")))
IMAGE_SUFFIXES = (".jpg", ".jpeg", ".png", ".gif")
PAGE = 15


def solid_png(name, size=64):
    """A size x size PNG of one colour, taken from the hash of name."""
    rgb = hashlib.md5(name.encode()).digest()[:3]
    raw = (b"\x00" + rgb * size) * size

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))

    header = struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header) + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")


def news_page(guid, newer):
    """The newest PAGE posts, at most, of those newer (or older) than guid, newest first."""
    posts = [p for p in DATA["posts"] if (p["guid"] > guid if newer else p["guid"] < guid)]
    posts = sorted(posts, key=lambda p: p["guid"], reverse=True)[:PAGE]
    return {"success": "1" if posts else "0", "posts": posts}


def answer(url):
    """The (content type, body) for url, or None when it is unknown."""
    parts = urlsplit(url)
    name = parts.path.rsplit("/", 1)[-1]
    guid = int(parse_qs(parts.query).get("guid", ["0"])[0])
    feeds = {
        "allchecksss.php": lambda: {"songsrequestlist": DATA["all_radios"]},
        "tamilaudios.php": lambda: {"songsrequestlist": DATA["online_radios"]},
        "bannerss.php": lambda: {"adsrequestlist": DATA["banners"]},
        "getAllNews.php": lambda: {"posts": [{k: p[k] for k in ("guid", "title", "imgurl", "description", "postdate")}
                                             for p in sorted(DATA["posts"], key=lambda p: -p["guid"])]},
        "getAllLatestNews.php": lambda: news_page(guid, True),
        "getAllOldNews.php": lambda: news_page(guid, False),
        "getCategories.php": lambda: {"category": DATA["categories"]},
    }
    if name in feeds:
        return "application/json", json.dumps(feeds[name]()).encode()
    if name.lower().endswith(IMAGE_SUFFIXES):
        return "image/png", solid_png(name)
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        found = answer(self.path)
        if found is None:
            self.send_error(404)
            return
        self.send_response(200)
        self.send_header("Content-Type", found[0])
        self.send_header("Content-Length", str(len(found[1])))
        self.end_headers()
        self.wfile.write(found[1])

    def do_POST(self):
        self.rfile.read(int(self.headers.get("Content-Length") or 0))
        self.do_GET()


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
