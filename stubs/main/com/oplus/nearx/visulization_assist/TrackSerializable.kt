// Stand-in for the nearx track SDK's marker of properties that travel with an event.
package com.oplus.nearx.visulization_assist

interface TrackSerializable
