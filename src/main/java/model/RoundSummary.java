package model;

/**
 * An event with one of its rounds in a session that is in progress, the round's status and the
 * favourite counts of that round: a row of the view MeetInProgressEvent, which {@link #viewSql}
 * creates.
 */
public interface RoundSummary {

    String viewSql = "CREATE VIEW MeetInProgressEvent AS SELECT Event.*, Round._id AS roundId, Round.name AS roundName, Round.roundType AS roundType, Round.status AS roundStatus, Round.sequence AS roundSequence, CountTrackedSwimmersForEvent.trackedSwimmerCount AS trackedSwimmerCount, CountTrackedTeamsForEvent.trackedTeamCount AS trackedTeamCount FROM Event JOIN Round ON Round.eventId = Event._id JOIN Session ON Session._id = Round.sessionId LEFT JOIN CountTrackedSwimmersForEvent ON CountTrackedSwimmersForEvent.roundId = Round._id LEFT JOIN CountTrackedTeamsForEvent ON CountTrackedTeamsForEvent.roundId = Round._id WHERE Session.status = 'in_progress' ORDER BY Round.sequence ASC";
}
