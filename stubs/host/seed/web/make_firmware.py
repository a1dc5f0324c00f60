#!/usr/bin/env python3
# Makes the firmware host stand-in's DFU packages (run from this folder): for each firmware_info*.json under
# firmware/release, the zip its "url" (and "url_with_bl", when given) names, in the plainest form the served Nordic DFU
# library takes: manifest.json naming an application image (.bin, a text naming the version, padded to a word) and its
# init packet (.dat, a secure-DFU init command: version as major*10000+minor*100+patch, any SoftDevice, application
# type, size and SHA-256 hash).
import glob, hashlib, json, os, zipfile

def varint(n):
    out = b""
    while True:
        b = n & 0x7F
        n >>= 7
        if n:
            out += bytes([b | 0x80])
        else:
            return out + bytes([b])

def field(num, value):
    if isinstance(value, bytes):
        return varint(num << 3 | 2) + varint(len(value)) + value
    return varint(num << 3) + varint(value)

def package(path, version):
    parts = [int(p) for p in version.split(".")]
    image = ("DNA band firmware " + version + "\n").encode()
    image += b"\0" * (-len(image) % 4)
    digest = hashlib.sha256(image).digest()[::-1]
    init = (field(1, parts[0] * 10000 + parts[1] * 100 + parts[2]) + field(2, 52) + field(3, varint(0xFFFE))
            + field(4, 0) + field(7, len(image)) + field(8, field(1, 3) + field(2, digest)))
    packet = field(1, field(1, 1) + field(2, init))
    manifest = {"manifest": {"application": {"bin_file": "app.bin", "dat_file": "app.dat"}}}
    with zipfile.ZipFile(path, "w") as z:
        z.writestr("manifest.json", json.dumps(manifest, indent=2))
        z.writestr("app.bin", image)
        z.writestr("app.dat", packet)

for info in glob.glob("firmware/release/firmware_info*.json"):
    with open(info) as f:
        data = json.load(f)
    for key in ("url", "url_with_bl"):
        if data.get(key):
            package(os.path.join("firmware/release", data[key].rsplit("/", 1)[1]), data["version"])
