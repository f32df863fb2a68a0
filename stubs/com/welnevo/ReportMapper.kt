// Stand-in type for the measurement SDK's ReportMapper, which ConfigJsonMapper takes as its error reporter. The
// first-commit ReportMapper.kt stays out of the build (it is built on Glide, media3 and CardView internals), so
// this is the one copy built.
package com.welnevo

class ReportMapper
