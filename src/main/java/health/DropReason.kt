package health

/** Why events were dropped; [number] is what the store keeps. */
enum class DropReason(val number: Int) {
    MESSAGE_TOO_OLD(1)
}
