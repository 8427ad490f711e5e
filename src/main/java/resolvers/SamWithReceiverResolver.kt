package resolvers

/**
 * A resolver of SAM interfaces whose lambda takes the receiver; SamWithReceiverHolder holds a list of them.
 */
interface SamWithReceiverResolver
