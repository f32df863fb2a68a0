// Stand-in for the ad-quality SDK's event kinds (sdk.engine.core.EventType), which no served
// package has: the events its bundled classes dispatch and subscribe to.
package sdk.engine.core

enum class EventType {
    ON_AD_DISPLAYED,
    ON_AD_ACTIVITY_DISPLAYED,
    ON_AD_PLAYER_DATA_READY,
    ON_AD_FORCE_CLOSED,
    AFTER_AD_FORCE_CLOSED,
    ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
}
