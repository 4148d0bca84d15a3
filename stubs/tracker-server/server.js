// Stand-in for the tracking server that the tracking SDK (sdk.collect, app.collect) talks to.
// Usage: node server.js <port>   (listens on 127.0.0.1; point the SDK at it with -Dcollect.host=http://127.0.0.1:<port>)
//
// POST /track-init                    -> {"sessionId": <new id>}; keeps the session (hash_key, debug)
// POST /track-socket, header sessionId -> {"token": <new token>} for a known session, else {"code":10001}
// POST /track-event,  header sessionId -> stores the body (Base64 text), {"code":0}; unknown session {"code":10001}
// socket.io (2.x, the line that speaks to the 1.x client): connects only with ?token=<a token it issued>
//   and stores every event the client emits.
// For tests only: GET /sessions, GET /events, GET /socket-events return what it stored, as JSON arrays.
// Every request and socket event is logged to stdout, one line each:
//   "<METHOD> <path> sessionId=<id or -> -> <reply>", "socket refused token=<t>", "socket connect token=<t>",
//   "socket event <name> token=<t> <data as JSON>", "socket disconnect token=<t> <reason>".
const http = require('http');
const crypto = require('crypto');

const port = parseInt(process.argv[2], 10);
if (!port) {
  console.error('usage: node server.js <port>');
  process.exit(2);
}

const sessions = new Map(); // sessionId -> {sessionId, hash_key, debug}
const tokens = new Map(); // token -> {token, sessionId, request}
const events = []; // {sessionId, body}
const socketEvents = []; // {token, event, data}

function log(line) {
  process.stdout.write(line + '\n');
}

function parseJson(text) {
  try {
    return JSON.parse(text);
  } catch (e) {
    return null;
  }
}

function handle(req, body) {
  const path = req.url.split('?')[0];
  const sessionId = req.headers['sessionid'];
  const known = sessionId !== undefined && sessions.has(sessionId);
  if (req.method === 'POST' && path === '/track-init') {
    const data = parseJson(body) || {};
    const id = crypto.randomUUID();
    sessions.set(id, { sessionId: id, hash_key: data.hash_key, debug: data.debug });
    return { sessionId: id };
  }
  if (req.method === 'POST' && path === '/track-socket') {
    if (!known) return { code: 10001 };
    const token = crypto.randomBytes(16).toString('hex');
    tokens.set(token, { token, sessionId, request: parseJson(body) });
    return { token };
  }
  if (req.method === 'POST' && path === '/track-event') {
    if (!known) return { code: 10001 };
    events.push({ sessionId, body });
    return { code: 0 };
  }
  if (req.method === 'GET' && path === '/sessions') return [...sessions.values()];
  if (req.method === 'GET' && path === '/events') return events;
  if (req.method === 'GET' && path === '/socket-events') return socketEvents;
  return null;
}

const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', (c) => chunks.push(c));
  req.on('end', () => {
    const reply = handle(req, Buffer.concat(chunks).toString('utf8'));
    const text = reply === null ? '{"error":"not found"}' : JSON.stringify(reply);
    const shown = Array.isArray(reply) ? '(' + reply.length + ' items)' : text;
    log(`${req.method} ${req.url} sessionId=${req.headers['sessionid'] || '-'} -> ${reply === null ? '404 ' : ''}${shown}`);
    res.writeHead(reply === null ? 404 : 200, { 'Content-Type': 'application/json; charset=utf-8' });
    res.end(text);
  });
});

function tokenOf(url) {
  return new URL(url, 'http://localhost').searchParams.get('token');
}

const io = require('socket.io')(server, {
  allowRequest: (req, callback) => {
    const token = tokenOf(req.url);
    const ok = token !== null && tokens.has(token);
    if (!ok) log(`socket refused token=${token}`);
    callback(null, ok);
  },
});

io.on('connection', (socket) => {
  const token = socket.handshake.query.token;
  log(`socket connect token=${token}`);
  socket.use((packet, next) => {
    const [event, data] = packet;
    socketEvents.push({ token, event, data: data === undefined ? null : data });
    log(`socket event ${event} token=${token} ${JSON.stringify(data === undefined ? null : data)}`);
    next();
  });
  socket.on('disconnect', (reason) => log(`socket disconnect token=${token} ${reason}`));
});

server.listen(port, '127.0.0.1', () => log(`tracker-server listening on ${port}`));
