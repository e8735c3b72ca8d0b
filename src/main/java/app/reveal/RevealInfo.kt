package app.reveal

/** The centre and radius of a circular reveal. */
class RevealInfo(var centerX: Float, var centerY: Float, var radius: Float) {
    constructor(other: RevealInfo) : this(other.centerX, other.centerY, other.radius)
}
