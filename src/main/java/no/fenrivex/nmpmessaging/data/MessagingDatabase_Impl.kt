/*
 * Implements the draft database for Room. It creates the message_draft table, checks when the
 * database opens that the stored table matches the expected columns, and registers that table for
 * change tracking. It also hands out one lazily built draft DAO. No migrations or auto-migration
 * specs are supplied, and the only type converters listed are those the DAO reports.
 */
package no.fenrivex.nmpmessaging.data

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import no.fenrivex.nmpmessaging.data.draft.MessageDraftDao
import no.fenrivex.nmpmessaging.data.draft.MessageDraftDao_Impl
import kotlin.reflect.KClass

@StabilityInferred(parameters = 0)
@Suppress("UNCHECKED_CAST")
internal class MessagingDatabase_Impl : MessagingDatabase() {
    /**
     * Built on the first messageDraftDao() call and reused afterwards; the default lazy is
     * synchronized, so concurrent first calls still get one instance.
     */
    private val _messageDraftDao: Lazy<MessageDraftDao> = lazy {
        MessageDraftDao_Impl(this)
    }

    protected override fun createOpenDelegate(): RoomOpenDelegate {
        // The first argument is the schema version; the second string is the same value written
        // into room_master_table below, which Room compares when opening an existing file.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "b3aa572d03811249e1dcda6cd1d2e32c", "ca43a3c1c08c8896d57c17504856f090") {
            override fun createAllTables(connection: SQLiteConnection) {
                // conversation_id is the primary key, so each conversation holds at most one
                // draft; text and file_uri may be null.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `message_draft` (`conversation_id` TEXT NOT NULL, `text` TEXT, `file_uri` TEXT, PRIMARY KEY(`conversation_id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE keeps a single master row even if table creation runs again.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b3aa572d03811249e1dcda6cd1d2e32c')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                // Drops only the draft table; room_master_table is left in place.
                connection.execSQL("DROP TABLE IF EXISTS `message_draft`")
            }

            override fun onCreate(connection: SQLiteConnection) {
            }

            override fun onOpen(connection: SQLiteConnection) {
                // Runs on every open so that later writes to message_draft notify observers.
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
                val _columnsMessageDraft: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // Arguments are name, affinity, not-null and primary-key position; conversation_id
                // is position 1, the other columns 0 because they are outside the key.
                _columnsMessageDraft.put("conversation_id", TableInfo.Column("conversation_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMessageDraft.put("text", TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMessageDraft.put("file_uri", TableInfo.Column("file_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysMessageDraft: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesMessageDraft: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoMessageDraft: TableInfo = TableInfo("message_draft", _columnsMessageDraft, _foreignKeysMessageDraft, _indicesMessageDraft)
                // Reads the table's actual shape from the database; any difference in columns,
                // foreign keys or indices makes the comparison fail.
                val _existingMessageDraft: TableInfo = read(connection, "message_draft")
                if (!_infoMessageDraft.equals(_existingMessageDraft)) {
                    // The message lists the expected and found shapes side by side, and Room
                    // raises it as an error instead of opening the database.
                    return ValidationResult(false, "message_draft(no.fenrivex.nmpmessaging.data.draft.MessageDraftEntity).\n" +
                           " Expected:\n" + _infoMessageDraft + "\n" +
                           " Found:\n" + _existingMessageDraft)
                }
                return ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        // With no shadow or view tables, only message_draft is tracked, by name.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "message_draft")
    }

    public override fun clearAllTables() {
        // The false flag states that the cleared tables have no foreign keys, matching the empty
        // set checked in validation.
        super.performClear(false, "message_draft")
    }

    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        // Converters are grouped per DAO; the draft DAO supplies its own list.
        _typeConvertersMap.put(MessageDraftDao::class, MessageDraftDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    /**
     * Returns the same lazily built instance on every call.
     */
    public override fun messageDraftDao(): MessageDraftDao = _messageDraftDao.value
}
