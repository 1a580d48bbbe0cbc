/*
 * Concrete database class for AppDatabase. a(config) builds a callback object holding the
 * table-creation SQL, the drop SQL, hooks that forward to each entry of the inherited list g, and
 * a check of both tables' expected columns and indexes. The callback goes into a builder seeded
 * from config, and config.a turns the built result into the return value. The two DAO getters
 * create each implementation once per database object, using double-checked locking on volatile
 * fields.
 */
package com.torsavio.module.business.model.db;

import androidx.room.RoomDatabase;

import com.bralevex.library.http.s0.f;
import com.bralevex.library.http.s0.j;
import com.bralevex.library.http.u0.e;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so a DAO created under the lock is fully visible to callers that read it without
     * locking.
     */
    public volatile PushMessageDao pushMessageDao;
    public volatile TcpMsgDao tcpMsgDao;

    @Override
    public com.bralevex.library.http.w0.c a(com.bralevex.library.http.s0.a config) {
        j _openCallback = new j(config, new j.a(1) {
            @Override
            public void a(com.bralevex.library.http.w0.b _db) {
                // Every column except _id may hold NULL, and _id is AUTOINCREMENT, so row ids are
                // not reused after deletion.
                _db.b("CREATE TABLE IF NOT EXISTS `t_push_message` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `messageNo` TEXT, `title` TEXT, `showRegion` INTEGER, `topFlag` INTEGER, `broadcastFlag` INTEGER, `broadcastText` TEXT, `summary` TEXT, `coverPicture` TEXT, `contextType` INTEGER, `context` TEXT, `messageTime` INTEGER, `topInvalidTime` INTEGER)");
                // Unique on messageNo: a second row with the same messageNo is rejected by SQLite,
                // while several rows with NULL messageNo are allowed.
                _db.b("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_push_message_messageNo` ON `t_push_message` (`messageNo`)");
                // Every column of this table is NOT NULL.
                _db.b("CREATE TABLE IF NOT EXISTS `t_tcp_msg` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msg` TEXT NOT NULL, `locationTime` INTEGER NOT NULL, `point` TEXT NOT NULL)");
                // locationTime and point are unique separately: a row repeating either value
                // conflicts, even if the other value differs.
                _db.b("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_tcp_msg_locationTime` ON `t_tcp_msg` (`locationTime`)");
                _db.b("CREATE UNIQUE INDEX IF NOT EXISTS `index_t_tcp_msg_point` ON `t_tcp_msg` (`point`)");
                _db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keyed by a fixed id, so running this again replaces the row
                // instead of adding one.
                _db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1474b8e9af4c0ea8b0ec3cf95d68a8a8')");
            }

            @Override
            public void b(com.bralevex.library.http.w0.b _db) {
                // Only the two entity tables are dropped; room_master_table is left in place.
                _db.b("DROP TABLE IF EXISTS `t_push_message`");
                _db.b("DROP TABLE IF EXISTS `t_tcp_msg`");
                // The list may be null and is then skipped; its size is read once before the loop.
                if (AppDatabase_Impl.this.g != null) {
                    int _size = AppDatabase_Impl.this.g.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.b) AppDatabase_Impl.this.g.get(_i)).b(_db);
                    }
                }

            }

            @Override
            public void c(com.bralevex.library.http.w0.b _db) {
                if (AppDatabase_Impl.this.g != null) {
                    int _size = AppDatabase_Impl.this.g.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.b) AppDatabase_Impl.this.g.get(_i)).a(_db);
                    }
                }

            }

            @Override
            public void d(com.bralevex.library.http.w0.b _db) {
                // _db is stored in a_4 before a(_db) and the list hooks run, so those calls
                // already see it.
                AppDatabase_Impl.this.a_4 = _db;
                AppDatabase_Impl.this.a(_db);
                if (AppDatabase_Impl.this.g != null) {
                    int _size = AppDatabase_Impl.this.g.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.b) AppDatabase_Impl.this.g.get(_i)).c(_db);
                    }
                }

            }

            @Override
            public void e(com.bralevex.library.http.w0.b _db) {
            }

            @Override
            public void f(com.bralevex.library.http.w0.b _db) {
                com.bralevex.library.http.u0.c.a(_db);
            }

            @Override
            public j.b g(com.bralevex.library.http.w0.b _db) {
                // The boolean in each entry matches the NOT NULL rule of the CREATE statement:
                // true only for _id in this table.
                HashMap _columnsT_push_message = new HashMap(13);
                _columnsT_push_message.put("_id", new e.a("_id", "INTEGER", true, 1, (String) null, 1));
                _columnsT_push_message.put("messageNo", new e.a("messageNo", "TEXT", false, 0, (String) null, 1));
                _columnsT_push_message.put("title", new e.a("title", "TEXT", false, 0, (String) null, 1));
                _columnsT_push_message.put("showRegion", new e.a("showRegion", "INTEGER", false, 0, (String) null, 1));
                _columnsT_push_message.put("topFlag", new e.a("topFlag", "INTEGER", false, 0, (String) null, 1));
                _columnsT_push_message.put("broadcastFlag", new e.a("broadcastFlag", "INTEGER", false, 0, (String) null, 1));
                _columnsT_push_message.put("broadcastText", new e.a("broadcastText", "TEXT", false, 0, (String) null, 1));
                _columnsT_push_message.put("summary", new e.a("summary", "TEXT", false, 0, (String) null, 1));
                _columnsT_push_message.put("coverPicture", new e.a("coverPicture", "TEXT", false, 0, (String) null, 1));
                _columnsT_push_message.put("contextType", new e.a("contextType", "INTEGER", false, 0, (String) null, 1));
                _columnsT_push_message.put("context", new e.a("context", "TEXT", false, 0, (String) null, 1));
                _columnsT_push_message.put("messageTime", new e.a("messageTime", "INTEGER", false, 0, (String) null, 1));
                _columnsT_push_message.put("topInvalidTime", new e.a("topInvalidTime", "INTEGER", false, 0, (String) null, 1));
                HashSet _foreignKeysT_push_message = new HashSet(0);
                HashSet _indicesT_push_message = new HashSet(1);
                _indicesT_push_message.add(new e.d("index_t_push_message_messageNo", true, Arrays.asList("messageNo")));
                e _infoT_push_message = new e("t_push_message", _columnsT_push_message, _foreignKeysT_push_message, _indicesT_push_message);
                e _existingT_push_message = e.a(_db, "t_push_message");
                // The check stops at the first mismatch, so if t_push_message differs, t_tcp_msg
                // is not checked; the message names the table and its entity class and prints both
                // descriptions.
                if (!_infoT_push_message.equals(_existingT_push_message)) {
                    return new j.b(false, "t_push_message(com.torsavio.module.business.model.entity.MessageEntity).\n Expected:\n" + _infoT_push_message + "\n" + " Found:\n" + _existingT_push_message);
                } else {
                    HashMap _columnsT_tcp_msg = new HashMap(4);
                    _columnsT_tcp_msg.put("_id", new e.a("_id", "INTEGER", true, 1, (String) null, 1));
                    // Here every entry has true, matching the NOT NULL columns of t_tcp_msg.
                    _columnsT_tcp_msg.put("msg", new e.a("msg", "TEXT", true, 0, (String) null, 1));
                    _columnsT_tcp_msg.put("locationTime", new e.a("locationTime", "INTEGER", true, 0, (String) null, 1));
                    _columnsT_tcp_msg.put("point", new e.a("point", "TEXT", true, 0, (String) null, 1));
                    HashSet _foreignKeysT_tcp_msg = new HashSet(0);
                    HashSet _indicesT_tcp_msg = new HashSet(2);
                    _indicesT_tcp_msg.add(new e.d("index_t_tcp_msg_locationTime", true, Arrays.asList("locationTime")));
                    _indicesT_tcp_msg.add(new e.d("index_t_tcp_msg_point", true, Arrays.asList("point")));
                    e _infoT_tcp_msg = new e("t_tcp_msg", _columnsT_tcp_msg, _foreignKeysT_tcp_msg, _indicesT_tcp_msg);
                    e _existingT_tcp_msg = e.a(_db, "t_tcp_msg");
                    if (!_infoT_tcp_msg.equals(_existingT_tcp_msg)) {
                        return new j.b(false, "t_tcp_msg(com.torsavio.module.business.model.entity.TcpMsgEntity).\n Expected:\n" + _infoT_tcp_msg + "\n" + " Found:\n" + _existingT_tcp_msg);
                    } else {
                        // Success is reported only when both tables match, with no message.
                        return new j.b(true, (String) null);
                    }
                }
            }
        }, "1474b8e9af4c0ea8b0ec3cf95d68a8a8", "597340fc717faf1aa70230909869d5e5");
        // The builder takes config.b, then config.c and the callback; the order of the a calls
        // follows the builder's setters.
        com.bralevex.library.http.w0.c.b.a _builder = com.bralevex.library.http.w0.c.b.a(config.b);
        _builder.a(config.c);
        _builder.a(_openCallback);
        com.bralevex.library.http.w0.c.b _configuration = _builder.a();
        return config.a.a(_configuration);
    }

    @Override
    public f d() {
        // No shadow tables or views exist; both entity table names are passed on.
        HashMap _shadowTablesMap = new HashMap(0);
        HashMap _viewTables = new HashMap(0);
        return new f(this, _shadowTablesMap, _viewTables, new String[]{"t_push_message", "t_tcp_msg"});
    }

    @Override
    public PushMessageDao getPushMessageDao() {
        // The first unlocked read returns an existing DAO; the recheck inside the lock keeps two
        // threads from creating separate instances.
        if (this.pushMessageDao != null) {
            return this.pushMessageDao;
        } else {
            synchronized (this) {
                if (this.pushMessageDao == null) {
                    this.pushMessageDao = new PushMessageDao_Impl(this);
                }

                return this.pushMessageDao;
            }
        }
    }

    @Override
    public TcpMsgDao getTcpMsgDao() {
        // Same double-checked pattern as getPushMessageDao, on its own volatile field.
        if (this.tcpMsgDao != null) {
            return this.tcpMsgDao;
        } else {
            synchronized (this) {
                if (this.tcpMsgDao == null) {
                    this.tcpMsgDao = new TcpMsgDao_Impl(this);
                }

                return this.tcpMsgDao;
            }
        }
    }
}
