package wg;

/**
 * The weather database's DAO type, under which _RoomDb_Impl lists the type converters that its
 * queries need (none). No query of it is in the program.
 */
public interface TypeConverter {
}
