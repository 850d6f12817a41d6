-- Stand-in chat server: Debian's prosody with the settings the app's XMPP client (Smack 3.2.1) needs:
-- domain "yd", plain password login without TLS. Accounts (user id / token) are made by the backend stand-in.
local dir = os.getenv("YD_PROSODY_DIR") or "/tmp/yd-prosody"
data_path = dir .. "/data"
pidfile = dir .. "/prosody.pid"
log = { info = dir .. "/prosody.log" }
daemonize = true
certificates = dir .. "/certs"
run_as_root = true
admins = { }
modules_enabled = { "roster", "saslauth", "disco", "ping", "carbons", "posix" }
modules_disabled = { "s2s" }
-- the loopback addresses the stand-ins use (127.0.0.1, and 127.0.0.N for parallel private builds)
local loopback = { }
for n = 1, 30 do loopback[n] = "127.0.0." .. n end
c2s_interfaces = loopback
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
VirtualHost "yd"
