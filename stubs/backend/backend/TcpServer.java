// Stand-in for the backend's TCP push server, which can't be had here: a Netty server on 127.0.0.1
// that shares its state with the HTTP replacement (Backend's sessions). Each frame is a 4-byte
// length and a JSON message {id, confirm, type, body, time}. A driver's connection authenticates
// with "appType@token@uid"; the server then pushes messages to it, takes its acks and records the
// business messages (locations) it sends; a position sent on a trip goes into that order's track.
package backend;

import com.bralevex.library.http.location.LocationMsgFactory;
import com.bralevex.library.netty.data.NettyMsgEntity;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.util.AttributeKey;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class TcpServer {

  private static final AttributeKey<String> UID = AttributeKey.valueOf("uid");

  private final Backend backend;
  private final NioEventLoopGroup group = new NioEventLoopGroup(1);
  private Channel server;
  /** The authenticated connection of each driver, by uid. */
  private final Map<String, Channel> drivers = new HashMap<>();
  /** Business messages the drivers sent, in order: uid, id, type, body, time. */
  public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<>());
  /** Ids of the pushed messages the drivers acked, in order. */
  public final List<String> acked = Collections.synchronizedList(new ArrayList<>());

  public TcpServer(Backend backend) {
    this.backend = backend;
  }

  /** Starts listening on an ephemeral port of 127.0.0.1 and returns it. */
  public int start() throws InterruptedException {
    server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
        .childHandler(new ChannelInitializer<SocketChannel>() {
          @Override
          protected void initChannel(SocketChannel ch) {
            ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(1 << 20, 0, 4, 0, 4),
                new LengthFieldPrepender(4), new Connection());
          }
        })
        .bind("127.0.0.1", 0).sync().channel();
    return ((InetSocketAddress) server.localAddress()).getPort();
  }

  public void stop() {
    server.close().syncUninterruptibly();
    group.shutdownGracefully();
  }

  public synchronized boolean isConnected(String uid) {
    Channel ch = drivers.get(uid);
    return ch != null && ch.isActive();
  }

  /** Sends a message with a fresh id to the driver's connection; false when it isn't connected. */
  public boolean push(String uid, int type, String body, boolean confirm) {
    Channel ch;
    synchronized (this) {
      ch = drivers.get(uid);
    }
    if (ch == null || !ch.isActive()) {
      return false;
    }
    send(ch, UUID.randomUUID().toString(), confirm, type, body);
    return true;
  }

  private static ChannelFuture send(Channel ch, String id, boolean confirm, int type, String body) {
    try {
      JSONObject msg = new JSONObject().put("id", id).put("confirm", confirm).put("type", type)
          .put("body", body == null ? JSONObject.NULL : body).put("time", System.currentTimeMillis());
      return ch.writeAndFlush(Unpooled.copiedBuffer(msg.toString(), StandardCharsets.UTF_8));
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The uid the auth content names, when its token is a session of that driver; else null. */
  private String authenticate(String content) {
    String[] parts = content.split("@");
    if (parts.length != 3) {
      return null;
    }
    synchronized (backend) {
      JSONObject driver = backend.sessions.get(parts[1]);
      return driver != null && parts[2].equals(driver.optString("uid")) ? parts[2] : null;
    }
  }

  /** One driver's connection. */
  private final class Connection extends SimpleChannelInboundHandler<ByteBuf> {

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) throws JSONException {
      JSONObject msg = new JSONObject(frame.toString(StandardCharsets.UTF_8));
      String id = msg.isNull("id") ? null : msg.getString("id");
      String body = msg.isNull("body") ? null : msg.getString("body");
      int type = msg.getInt("type");
      Channel ch = ctx.channel();
      String uid = ch.attr(UID).get();
      if (type == NettyMsgEntity.TYPE_AUTH) {
        uid = authenticate(body == null ? "" : body);
        if (uid == null) {
          send(ch, id, false, NettyMsgEntity.TYPE_AUTH_FAIL, "auth refused").addListener(ChannelFutureListener.CLOSE);
          return;
        }
        ch.attr(UID).set(uid);
        synchronized (TcpServer.this) {
          drivers.put(uid, ch);
        }
        send(ch, id, false, NettyMsgEntity.TYPE_AUTH_OK, null);
      } else if (uid == null) {
        ctx.close();
      } else if (type == NettyMsgEntity.TYPE_HEARTBEAT) {
        send(ch, id, false, NettyMsgEntity.TYPE_HEARTBEAT, null);
      } else if (type == NettyMsgEntity.TYPE_ACK) {
        acked.add(id);
      } else {
        received.add(new JSONObject().put("uid", uid).put("id", id).put("type", type)
            .put("body", body == null ? JSONObject.NULL : body).put("time", msg.getLong("time")));
        if (type == LocationMsgFactory.TYPE_LOCATION_ON_SERVICE && body != null) {
          backend.order.tripPosition(uid, new JSONObject(body));
        }
        if (msg.optBoolean("confirm")) {
          send(ch, id, false, NettyMsgEntity.TYPE_ACK, null);
        }
      }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
      String uid = ctx.channel().attr(UID).get();
      synchronized (TcpServer.this) {
        if (uid != null && drivers.get(uid) == ctx.channel()) {
          drivers.remove(uid);
        }
      }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
      cause.printStackTrace();
      ctx.close();
    }
  }
}
