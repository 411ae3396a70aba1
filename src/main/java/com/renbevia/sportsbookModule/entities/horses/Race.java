/*
 * Builds a race record, with all its runners, from a race element of the XML feed, and turns those
 * runners into a Market. init first copies the race element's attributes, then reads the title,
 * money values, prizes, eligibility and distance. Finally it creates a Horse for every Horse
 * element below the race and hands each one the race type. The runners are kept twice: as an
 * ordered list and as a map keyed by horse name. getEmptyMarket later builds one Event per
 * qualifying runner from that list; course is not read from the element and is set separately.
 */
package com.renbevia.sportsbookModule.entities.horses;

import com.renbevia.sportsbookModule.entities.Event;
import com.renbevia.sportsbookModule.entities.Market;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Race {

    /**
     * Keyed by horse name. With duplicate names, the later horse replaces the earlier one here,
     * while both stay in horseList.
     */
    private Map<String, Horse> horseMap;

    /**
     * Runners in the order their elements appear under the race element.
     */
    private List<Horse> horseList;

    private List<Event> emptyEvents;

    /**
     * Replaced by a fresh Market on every getEmptyMarket call.
     */
    private Market emptyMarket;

    /**
     * Set only through setCourse; init does not touch it.
     */
    private String course;

    private String _showcase;

    private Distance Distance;

    private String _handicap;

    private String _raceType;

    private String Title;

    private Eligibility Eligibility;

    private String _numFences;

    private String _class;

    private String _id;

    private Prizes Prizes;

    private String _trackType;

    private String _maxRunners;

    private String _trifecta;

    private String _date;

    private PenaltyValue PenaltyValue;

    private AddedMoney AddedMoney;

    private String _time;

    public String get_showcase ()
    {
        return _showcase;
    }

    public void set_showcase (String _showcase)
    {
        this._showcase = _showcase;
    }

    public Distance getDistance ()
    {
        return Distance;
    }

    public void setDistance (Distance Distance)
    {
        this.Distance = Distance;
    }

    public String get_handicap ()
    {
        return _handicap;
    }

    public void set_handicap (String _handicap)
    {
        this._handicap = _handicap;
    }

    public String get_raceType ()
    {
        return _raceType;
    }

    public void set_raceType (String _raceType)
    {
        this._raceType = _raceType;
    }

    public String getTitle ()
    {
        return Title;
    }

    public void setTitle (String Title)
    {
        this.Title = Title;
    }

    public Eligibility getEligibility ()
    {
        return Eligibility;
    }

    public void setEligibility (Eligibility Eligibility)
    {
        this.Eligibility = Eligibility;
    }

    public String get_numFences ()
    {
        return _numFences;
    }

    public void set_numFences (String _numFences)
    {
        this._numFences = _numFences;
    }

    public String get_class ()
    {
        return _class;
    }

    public void set_class (String _class)
    {
        this._class = _class;
    }

    public String get_id ()
    {
        return _id;
    }

    public void set_id (String _id)
    {
        this._id = _id;
    }

    public Prizes getPrizes ()
    {
        return Prizes;
    }

    public void setPrizes (Prizes Prizes)
    {
        this.Prizes = Prizes;
    }

    public String get_trackType ()
    {
        return _trackType;
    }

    public void set_trackType (String _trackType)
    {
        this._trackType = _trackType;
    }

    public String get_maxRunners ()
    {
        return _maxRunners;
    }

    public void set_maxRunners (String _maxRunners)
    {
        this._maxRunners = _maxRunners;
    }

    public String get_trifecta ()
    {
        return _trifecta;
    }

    public void set_trifecta (String _trifecta)
    {
        this._trifecta = _trifecta;
    }

    public String get_date ()
    {
        return _date;
    }

    public void set_date (String _date)
    {
        this._date = _date;
    }

    public PenaltyValue getPenaltyValue ()
    {
        return PenaltyValue;
    }

    public void setPenaltyValue (PenaltyValue PenaltyValue)
    {
        this.PenaltyValue = PenaltyValue;
    }

    public AddedMoney getAddedMoney ()
    {
        return AddedMoney;
    }

    public void setAddedMoney (AddedMoney AddedMoney)
    {
        this.AddedMoney = AddedMoney;
    }

    public String get_time ()
    {
        return _time;
    }

    public void set_time (String _time)
    {
        this._time = _time;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [_showcase = "+_showcase+", Distance = "+Distance+", _handicap = "+_handicap+", _raceType = "+_raceType+", Title = "+Title+", Eligibility = "+Eligibility+", _numFences = "+_numFences+", _class = "+_class+", _id = "+_id+", Prizes = "+Prizes+", _trackType = "+_trackType+", _maxRunners = "+_maxRunners+", _trifecta = "+_trifecta+", _date = "+_date+", PenaltyValue = "+PenaltyValue+", AddedMoney = "+AddedMoney+", _time = "+_time+"]";
    }

    /**
     * initAttr must run first, because initHorse passes get_raceType() to each Horse. Before
     * initAttr that value is null, so no LastRunDays type would equal it and every horse would
     * keep its default.
     */
    public void init(Element elementRace) {
        initAttr(elementRace);
        initValues(elementRace);
    }

    private void initValues(Element elementRace) {

        Element nameElement = (Element) elementRace.getElementsByTagName("Title").item(0);
        // The title is the value of the Title element's first child node. A missing Title element,
        // or one with no children, throws NullPointerException.
        setTitle(nameElement.getChildNodes().item(0).getNodeValue());

        // AddedMoney, PenaltyValue, Prizes and Distance are required in the same way; Eligibility
        // is the only optional element here.
        nameElement = (Element) elementRace.getElementsByTagName("AddedMoney").item(0);
        setAddedMoney(new AddedMoney(nameElement.getAttribute("currency"),
                nameElement.getAttribute("amount")));

        nameElement = (Element) elementRace.getElementsByTagName("PenaltyValue").item(0);
        setPenaltyValue(new PenaltyValue(nameElement.getAttribute("currency"),
                nameElement.getAttribute("amount")));

        nameElement = (Element) elementRace.getElementsByTagName("Prizes").item(0);
        Prizes prizes = new Prizes(nameElement.getAttribute("currency"));
        // Prize elements are read only inside Prizes, one entry per element in document order. For
        // example, Prize elements with positions 1 and 2 give a two-entry array.
        NodeList nameList = nameElement.getElementsByTagName("Prize");
        Prize[] prizesArray = new Prize[nameList.getLength()];
        for (int j=0; j<nameList.getLength(); j++){
            Node nodePrize = nameList.item(j);
            prizesArray[j] = new Prize(((Element) nodePrize).getAttribute("position"),
                    ((Element) nodePrize).getAttribute("amount"));
        }
        prizes.setPrize(prizesArray);
        setPrizes(prizes);

        nameElement = (Element) elementRace.getElementsByTagName("Eligibility").item(0);
        if (nameElement != null) {
            setEligibility(new Eligibility(nameElement.getAttribute("type")));
        }

        Element nameElement1 = (Element) elementRace.getElementsByTagName("Distance").item(0);
        setDistance(new Distance(nameElement1.getAttribute("units"),
                nameElement1.getAttribute("value"),
                nameElement1.getAttribute("text")));

        // Matches Horse elements at any depth under the race element.
        nameList = elementRace.getElementsByTagName("Horse");

        initHorse(nameList);

    }

    private void initHorse(NodeList nodeListHorse) {
        // New collections are built and then stored, so a second init replaces the previous
        // runners instead of adding to them.
        List<Horse> horseList = new ArrayList<>();
        Map<String, Horse> horseMap = new HashMap<>();
        for (int j = 0; j < nodeListHorse.getLength(); j++) {
            Node nodeHorse = nodeListHorse.item(j);
            Element elementHorse = (Element) nodeHorse;
            Horse horse = new Horse();
            horse.init(elementHorse, get_raceType());
            horseList.add(horse);
            // Horse.init has already set the name, so the key is that horse element's name
            // attribute.
            horseMap.put(horse.get_name(), horse);
        }
        setHorseList(horseList);
        setHorseMap(horseMap);
    }

    private void initAttr(Element elementRace) {
        set_showcase(elementRace.getAttribute("showcase"));
        set_handicap(elementRace.getAttribute("handicap"));
        set_raceType(elementRace.getAttribute("raceType"));
        set_numFences(elementRace.getAttribute("numFences"));
        set_class(elementRace.getAttribute("class"));
        set_id(elementRace.getAttribute("id"));
        set_trackType(elementRace.getAttribute("trackType"));
        set_maxRunners(elementRace.getAttribute("maxRunners"));
        set_trifecta(elementRace.getAttribute("trifecta"));
        set_date(elementRace.getAttribute("date"));
        set_time(elementRace.getAttribute("time"));
    }

    public void setHorseList(List<Horse> horseList) {
        this.horseList = horseList;
    }


    public void setHorseMap(Map<String, Horse> horseMap) {
        this.horseMap = horseMap;
    }

    public List<Horse> getHorseList() {
        return horseList;
    }

    public Map<String, Horse> getHorseMap() {
        return horseMap;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getCourse() {
        return course;
    }

    public List<Event> getEmptyEvents() {
        return emptyEvents;
    }

    /**
     * init must have run first, since horseList is null before that and the loop would throw
     * NullPointerException. Only horses with a non-null Owner get an Event, which excludes those
     * whose parsing stopped at a missing FormFigures element. For example, eight runners with one
     * lacking FormFigures give seven events. Each call builds a new Market and new Event objects.
     */
    public Market getEmptyMarket() {
        emptyMarket = new Market();
        List<Event> events = new ArrayList<>();
        for (Horse horse: horseList) {
            if (horse.getOwner() != null){
                events.add(new Event(horse));
            }
        }
        emptyMarket.setEvent(events);
        return emptyMarket;
    }

}
