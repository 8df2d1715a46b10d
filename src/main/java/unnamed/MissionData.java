/*
 * Holds the game's fixed text as three constant string arrays: numbered story narration, chapter
 * narration and grouped mission objectives. No logic runs here. Because the arrays live in an
 * interface, every field is implicitly public, static and final, and an implementing class can
 * name them without qualification. Entries are reached only by position, so each array's order is
 * its contract: inserting or removing one string shifts every later index. final fixes only the
 * array references, so an element reassigned at runtime would be seen by every reader.
 */
package unnamed;

/**
 * Declares no methods and only carries the constant arrays below. Their initializers run once,
 * when the interface is initialized.
 */
public interface MissionData {

    /**
     * Holds 120 lines in thirty blocks of four, tagged by the trailing markers 1 to 30. Block n
     * occupies indices 4(n-1) to 4(n-1)+3, so block 1 is 0 to 3 and block 30 is 116 to 119.
     * Sentences run on across block boundaries: block 1 ends mid-sentence and block 2 continues
     * it, so a block is not a self-contained paragraph. Some entries carry leading or trailing
     * spaces, such as index 17 and index 35. These spaces count toward any length, width or
     * equality test made on the text.
     */
    public static final String[] storyLines = {
            "Agent Nimb gets his first task:",//1
            "to get an abandoned warehouse",
            "to test the new lifesupport",
            "system.Among the main tasks -",

            "to activate the system of",//2
            "protection against illegal",
            "intruders and pick up left",
            "by the delivery service:",

            "nitrogen catalyst for a",//3
            "supercomputer Hexodecimal # 16.",
            "Delivered catalyst increases the",
            "possibility of Hexodecimal # 16 and",

            "now it is able to handle large amount",//4
            "of information.It turns out that three",
            "operatives lost in the same job",
            "Intelligence. Clues are leading",

            "in the same area of metropolis",//5
            " - old port's warehouses.",
            "As soon as the corpses are identified,",
            "it becomes clear that a system error",

            "sent three agents on a mission not of",//6
            "their class preparation.However,",
            "criminologists can not understand",
            "why the killers pick up the bodies",

            "of dead agents, and why scaners",//7
            "are fixing a burst of electromagnetic",
            "radiation on  the ID-chips that",
            "are embedded in the remaining items.",

            "Residual traces of radiation lead",//8
            "to the next point of warehouse district",
            "where the obj-s were found bomb-trapped.",
            "The number of explosives for",

            "such an operation could only be",//9
            "founded only in one place - mining",
            "complex in the east of the metropolis.",
            "Now you need to cohere in ",

            "place with the agent # MTK.",//10
            "Chip recorded activity of illegal",
            "tech-unit. Marking of vehicles",
            "indicates that one of the private",

            "recycling services is stored on the",//11
            "territory where is some mistakes",
            "with population and resources count.",
            "Emergency call comes from the 1337-area",

            "of III-class nano-weapons.",//12
            "Urgently to visit the area.",
            "Some cyber-parasites live in the",
            "switching system of civilized",

            "communication. Analitics found a",//13
            "connection with the pirate-proxy",
            "server.Objective: To detect and",
            "neutralize the tech-virus",

            "agent code:993.",//14
            "Data downloaded from the hacked",
            "switchers's database allow us",
            "to find a place next attack,",

            "but we still can not understand",//15
            "- who was behind the actions ",
            "of terrorists. Through the interception",
            "of communications, we found that in",

            "a deserted part of the working",//16
            "quarters there is a suspicious cluster",
            "with a group of terroristic activists .",
            "Most of the the operatives from the",

            "db are working in the drug business.",//17
            "Analiseing main traffic of the distribution",
            "of synthetic drugs, we found the main",
            "commercial point - drug dealer's HQ",

            "After the neutralization of a drug",//18
            "dealer's HQ, Hexodecimal # 16 scanned",
            "the combat zone and  thermal scanner",
            "tracked  movement of terr-ts to retire.",

            "The entrance to the city's major sewer",//19
            "collector has become a point",
            "collecting dozens of activists.",
            "The advanced wireless digital network",

            "and unauthorized device detected in the",//20
            "first of terrorist activity zones.",
            "Going deeper into the underground network,",
            "Nim receive the analytical report",

            "from Hexodecimal # 16. The scanned device",//21
            "is designed for sabotage the sewers of the",
            "metropolis. The plot of the terroristsis",
            "to knock out a life-support",

            "system of the city.",//22
            "Before Nim is assigned a new task,",
            "he must destroy all wastewater",
            "pollutants before they accumulate",

            "a critical mass of bio-active substances,",//23
            "which will bring down a system of",
            "quarterly cleaning the hydro resources.",
            "In the last  occupied compartment",

            "Nim reveals marked laboratory of",//24
            "Nano-Pozitroniks Corporation.,",
            "but before going on surface, he",
            "must do resolve an underground threat.",

            "Before the evacuation a message arrives.",//25
            "It says that one of the sub-metropolitan",
            "levels detected the activity of technical",
            "staff of Nano-Pozitroniks Corporation.",

            "Having  the information he obtained",//26
            "in the urban underground systemallows,",
            "Nim infiltrates to  the Nano-Pozitroniks",
            "Corporation secret lab with",

            "the support of Hexodecimal # 16.",//27
            "With access to the laboratory building,",
            "Nim paving his way to the core laboratory",
            "This is disgusting! The remaining nerve",

            "agent systems must be in the next",//28
            "part of the laboratory.",
            "What is trying to understand the essence",
            "of organic life. But all attempts",

            "to recreate this man became distorted",//29
            "images, full of lust for destruction.",
            "The empty shell without",
            "a purpose and personality.",

            "It's the final battle!",//30
            "But how you can defeat what you",
            "created yourself ? How to beat",
            "the embodiment of Hexodecimal # 16?"

            };

    /**
     * Holds 25 lines with no markers and no fixed block size. missionObjectives below has 40
     * entries: twenty empty arrays at even indices and twenty three-item arrays at odd indices.
     * Group n, counted from 1, has its objectives at index 2n-1, so group 20 sits at index 39.
     * There are twenty objective groups but thirty story blocks, so their indices do not line up
     * one to one. Some groups repeat the same text in all three slots, so objective text cannot
     * serve as a unique key.
     */
    public static final String[] chapterLines = {
        "We have before us the first",
        "chapter of Nim Riker's history",
        "Hexodecimal # 16 receives signals",
        "from the tactical virus,",
        "what you have placed into",
        "the closed information network",
        "of the enemy.After the destruction",
        "of the secret base",
        "Re_cycle terrorists",
        "are planning a series of acts",
        "of retaliation in residential areas.",
        "We should enhance",
        "the activity on the streets.",
        "After neutralizing the plans",
        "of terrorists Nim is going",
        "into the underground levels",
        "metropolis, where criminals",
        "weave their networks invisible",
        "to the ordinary inhabitants.",
        "Pre-scan showed that the key points",
        "of the filtered effluent establish",
        "not certified devices.",
        "The final chapter in the history",
        "agent Nim Riker.",
        "He'll find all the answers.",
        };

    // lists of three objectives, each preceded by an empty entry
    public static final String[][] missionObjectives = {
            new String[0],
            {
                "To find a catalyst",
                "Run the sub_station 1",
                "Run the sub_station 2"},
            new String[0],
            {
                "Find clues of agent's death",
                "Find clues of agent's death",
                "Find clues of agent's death"},
            new String[0],
            {"Defuse Building A",
            "Defuse Building B",
            "Defuse Building C"},
            new String[0],
            {"Locate agent MTK",
            "Hack the computer terminal",
            "Place a tracking chip"},
            new String[0],
            {"Hack the digital network",
            "Get a blueprint of OPSEC",
            "De-energize the complex"},
            new String[0],
            {"Destroy a nano-emitter 1",
            "Destroy a nano-emitter 2",
            "Destroy a nano-emitter 3"},
            new String[0],
            {"Rewrite the firmware 1",
            "Rewrite the firmware 2",
            "Rewrite the firmware 3"},
            new String[0],
            {"Turn off the alarm system",
            "Hack the server in sec.room",
            "Copy all data from archive"},
            new String[0],
            {"Destroy sodium hydroxide container",
            "Destroy C7H16ClN storage",
            "Destroy nitrogen cooler"},
            new String[0],
            {"Conduct calibrate security",
            "Steal access code # 1",
            "Steal access code # 2"},
            new String[0],
            {"Save the map of underground",
            "Break switch connection",
            "Scan unknown device"},
            new String[0],
            {"Download installation data",
            "Power off the hub",
            "Break the pollutant runoff"},
            new String[0],
            {"Break the pollutant runoff",
            "Break the pollutant runoff",
            "Break the pollutant runoff"},
            new String[0],
            {"Break the pollutant runoff",
            "Break the pollutant runoff",
            "Download data on devices"},
            new String[0],
            {"Hack NP Corp treminal ",
            "Obtain activation codes ",
            "Find NP Corp security key"},
            new String[0],
            {"Upload Hexodecimal#16",
            "Obtain level A access code",
            "Turn off tracking system"},
            new String[0],
            {"Shut down Agent'18 cell",
            "Shut down Agent'61 cell",
            "Shut down Agent MTK's cell"},
            new String[0],
            {"Destroy the bio-terminal",
            "Copy data archive NP Corp",
            "Shut down other cells"},
            new String[0],
            {"Connect to Hexodecimal#16",
            "Send data to Hexodecimal#16", 
            "Get pass to laboratory core"},
            new String[0],
            {"Turn off the Power Core 1",
            "Turn off the Power Core 2",
            "Turn off the Power Core 3"}
            };
}
