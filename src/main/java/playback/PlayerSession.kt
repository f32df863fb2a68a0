package playback

/** The filter list keeps a field of this type that nothing sets. */
class PlayerSession
