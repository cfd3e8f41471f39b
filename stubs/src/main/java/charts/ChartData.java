/*
 * Holds the fixed rows that ChartServer loads at construction; each row is split on '|' and keyed
 * by its second field, so ids must differ across all kinds, since a later row with an id already
 * used replaces the earlier one in the map.
 */
package charts;

/**
 * The stand-in charts server's data: one entry a line, fields separated by '|', the kind first and
 * the id second.
 * <pre>
 * genre|id|name
 * artist|id|name|genre id|featured (1/0)|has preview (1/0)|biography|news headline|news text
 * album|id|title|artist id|label id|producers|posted
 * track|id|title|artist id|album id|price ("" when it cannot be bought)
 * chart|id|name|track ids this week|track ids last week
 * review|id|title|album id|reviewer|date|text
 * label|id|name|about id
 * about|id|title|text
 * trivia|id|question|answer
 * </pre>
 */
final class ChartData {

    private ChartData() {
    }

    static final String[] LINES = {
        "genre|100|Pop",
        "genre|101|Rock",
        "genre|102|Hip-Hop",
        "artist|1|Aaron Nova|100|1|1|Aaron Nova grew up singing in a church choir and released a first EP at nineteen.|Aaron Nova announces a summer tour|Twenty cities, starting in June.",
        "artist|2|Bella Stone|100|0|0|Bella Stone writes her own songs and plays piano on every record.|Bella Stone wins best new artist|The award was voted by listeners.",
        "artist|3|Cody Rivers|100|0|1|Cody Rivers began as a street performer.|Cody Rivers back in the studio|A second album is due in the autumn.",
        "artist|4|Dana Holt|101|0|0|Dana Holt fronted two bands before going solo.|Dana Holt live album out now|Recorded on her last tour.",
        "artist|5|Echo Park|101|0|1|Echo Park is a four-piece guitar band.|Echo Park sign with Northern Lights|The deal covers three albums.",
        "artist|6|Flint MC|102|0|0|Flint MC started rapping at school shows.|Flint MC tops the rap chart|His single held the top spot for four weeks.",
        "album|200|Night Drive|1|600|J. Lane, M. Ortiz|2007-03-06",
        "album|201|Paper Hearts|2|600|K. Wu|2007-02-20",
        "album|202|Open Road|3|601|C. Rivers|2007-01-30",
        "album|203|Static|5|600|T. Bell|2007-03-13",
        "album|204|Block Party|6|601|DJ Rook|2007-02-27",
        "track|300|Skyline|1|200|$1.99",
        "track|301|Midnight Call|1|200|$1.99",
        "track|302|Glass Heart|2|201|",
        "track|303|Long Way Home|3|202|$2.49",
        "track|304|Wires|5|203|$1.99",
        "track|305|Turn It Up|6|204|$1.99",
        "track|306|Fade Away|4|203|",
        "chart|400|Hot Singles|300,302,305,303,304,301|302,300,303,305,306",
        "chart|401|Rock Songs|304,306,303|306,304",
        "review|500|Night Drive: a confident debut|200|S. Marsh|2007-03-08|Bright hooks and a voice that carries every song.",
        "review|501|Static: louder, better|203|R. Diaz|2007-03-15|The band has never sounded this sure of itself.",
        "label|600|Northern Lights Records|650",
        "label|601|Corner Store Music|651",
        "about|650|Northern Lights Records|An independent label founded in 1998, home to pop and rock acts.",
        "about|651|Corner Store Music|A small label for rap and singer-songwriters.",
        "trivia|700|Which band recorded the album Static?|Echo Park",
        "trivia|701|Who sings Skyline?|Aaron Nova",
        "trivia|702|Which label released Block Party?|Corner Store",
    };
}
