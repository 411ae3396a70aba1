/*
 * Builds one runner's record from a horse element of a race XML document. Race creates each Horse
 * with the no-argument constructor, then calls init with the element and the race's type. init
 * copies the element's own name, bred and id attributes first. It then walks the child elements in
 * a fixed order and wraps each one's attributes in a small value object. All lookups go through
 * getElementsByTagName, so tags match at any depth under the horse element, not only as direct
 * children. When a step is skipped or the walk stops early, callers see the constructor's defaults
 * or null for those parts.
 */
package com.renbevia.sportsbookModule.entities.horses;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Horse {

    private String _bred;

    private String _name;

    private String _id;

    private Age Age;

    private Sex Sex;

    private Tackle[] Tackle;

    private ForecastPrice ForecastPrice;

    private Weight Weight;

    private Jockey Jockey;

    private Breeding[] Breeding;

    private Cloth Cloth ;

    private Colour Colour;

    private FormFigures FormFigures ;

    private Trainer Trainer ;

    private Owner Owner;

    private LastRunDays LastRunDays ;

    private FoalDate FoalDate;

    private Travelled Travelled;

    private JockeyColours JockeyColours;

    private Rating rating;

    private Drawn Drawn;

    /**
     * Only Age, Drawn, Trainer, Cloth, Weight, FormFigures and LastRunDays get default objects
     * here. Every other reference field stays null until init sets it, so a caller such as
     * Race.getEmptyMarket can tell from a null Owner that parsing stopped before the owner step.
     */
    public Horse() {
        Age = new Age();
        Drawn = new Drawn();
        Trainer = new Trainer();
        Cloth =new Cloth();
        Weight = new Weight();
        FormFigures = new FormFigures();
        LastRunDays = new LastRunDays();
    }
    /**
     * Like Tackle and Breeding, this stays null until initValues gets past the FormFigures check.
     */
    private RaceHistoryStat[] RaceHistoryStat;

    public Owner getOwner ()
    {
        return Owner;
    }

    public void setOwner (Owner Owner)
    {
        this.Owner = Owner;
    }

    public Age getAge ()
    {
        return Age;
    }

    public void setAge (Age Age)
    {
        this.Age = Age;
    }

    public Tackle[] getTackle ()
    {
        return Tackle;
    }

    public void setTackle (Tackle[] Tackle)
    {
        this.Tackle = Tackle;
    }

    public Travelled getTravelled ()
    {
        return Travelled;
    }

    public void setTravelled (Travelled Travelled)
    {
        this.Travelled = Travelled;
    }

    public Trainer getTrainer ()
    {
        return Trainer;
    }

    public void setTrainer (Trainer Trainer)
    {
        this.Trainer = Trainer;
    }

    public String get_name ()
    {
        return _name;
    }

    public void set_name (String _name)
    {
        this._name = _name;
    }

    public JockeyColours getJockeyColours ()
    {
        return JockeyColours;
    }

    public void setJockeyColours (JockeyColours JockeyColours)
    {
        this.JockeyColours = JockeyColours;
    }

    public String get_bred ()
    {
        return _bred;
    }

    public void set_bred (String _bred)
    {
        this._bred = _bred;
    }

    public FoalDate getFoalDate ()
    {
        return FoalDate;
    }

    public void setFoalDate (FoalDate FoalDate)
    {
        this.FoalDate = FoalDate;
    }

    public Colour getColour ()
    {
        return Colour;
    }

    public void setColour (Colour Colour)
    {
        this.Colour = Colour;
    }

    public Cloth getCloth ()
    {
        return Cloth;
    }

    public void setCloth (Cloth Cloth)
    {
        this.Cloth = Cloth;
    }

    public String get_id ()
    {
        return _id;
    }

    public void set_id (String _id)
    {
        this._id = _id;
    }

    public Breeding[] getBreeding ()
    {
        return Breeding;
    }

    public void setBreeding (Breeding[] Breeding)
    {
        this.Breeding = Breeding;
    }

    public Weight getWeight ()
    {
        return Weight;
    }

    public void setWeight (Weight Weight)
    {
        this.Weight = Weight;
    }

    public Jockey getJockey ()
    {
        return Jockey;
    }

    public void setJockey (Jockey Jockey)
    {
        this.Jockey = Jockey;
    }

    public FormFigures getFormFigures ()
    {
        return FormFigures;
    }

    public void setFormFigures (FormFigures FormFigures)
    {
        this.FormFigures = FormFigures;
    }

    public ForecastPrice getForecastPrice ()
    {
        return ForecastPrice;
    }

    public void setForecastPrice (ForecastPrice ForecastPrice)
    {
        this.ForecastPrice = ForecastPrice;
    }

    public LastRunDays getLastRunDays ()
    {
        return LastRunDays;
    }

    public void setLastRunDays (LastRunDays LastRunDays)
    {
        this.LastRunDays = LastRunDays;
    }

    public Sex getSex ()
    {
        return Sex;
    }

    public void setSex (Sex Sex)
    {
        this.Sex = Sex;
    }

    /**
     * Drawn, rating and RaceHistoryStat are not included, and the Tackle and Breeding arrays are
     * concatenated directly, so their elements are not listed.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [Owner = "+Owner+", Age = "+Age+", Tackle = "+Tackle+", Travelled = "+Travelled+", Trainer = "+Trainer+", _name = "+_name+", JockeyColours = "+JockeyColours+", _bred = "+_bred+", FoalDate = "+FoalDate+", Colour = "+Colour+", Cloth = "+Cloth+", _id = "+_id+", Breeding = "+Breeding+", Weight = "+Weight+", Jockey = "+Jockey+", FormFigures = "+FormFigures+", ForecastPrice = "+ForecastPrice+", LastRunDays = "+LastRunDays+", Sex = "+Sex+"]";
    }

    /**
     * Attributes are read before child elements; the name set here is what Race uses as the map
     * key once init returns. raceType only decides which LastRunDays entry is kept.
     */
    public void init(Element elementHorse, String raceType) {
        initAttr(elementHorse);
        initValues(elementHorse, raceType);
    }

    /**
     * Elements are read in a fixed order, and an unguarded lookup that finds nothing throws
     * partway through. The fields already set keep their new values; the rest keep their defaults
     * or null.
     */
    private void initValues(Element elementHorse, String raceType) {
        // Cloth is required: with no Cloth element, item(0) is null and getAttribute throws
        // NullPointerException. The same holds for the other unguarded lookups below: Age, Weight,
        // Trainer, Owner, Jockey, JockeyColours, Colour, Sex and FoalDate.
        Element nameElement = (Element) elementHorse.getElementsByTagName("Cloth").item(0);
        setCloth(new Cloth(nameElement.getAttribute("number")));

        nameElement = (Element) elementHorse.getElementsByTagName("FormFigures").item(0);
        // A horse with no FormFigures element stops here. LastRunDays, Age, Drawn, Trainer and
        // Weight keep their constructor defaults, while Owner, Jockey, Sex, Tackle, Breeding and
        // the rest stay null.
        if (nameElement == null) {
            return;
        }
        setFormFigures(new FormFigures(nameElement.getAttribute("figures"),
                nameElement.getAttribute("type")));

        NodeList nameList = elementHorse.getElementsByTagName("LastRunDays");
        // Keeps the first LastRunDays whose type equals the race type and ignores later ones. For
        // example, with raceType "Flat" and entries typed "Chase" then "Flat", the second is
        // stored. With no match, the default from the constructor remains.
        for (int i = 0; i < nameList.getLength(); i++) {
            Element nameElement1 = (Element) nameList.item(i);
            if (nameElement1.getAttribute("type").equals(raceType)) {
                setLastRunDays(new LastRunDays(nameElement1.getAttribute("type"),
                        nameElement1.getAttribute("days")));
                break;
            }

        }
        Element nameElement1 = (Element) elementHorse.getElementsByTagName("Age").item(0);
        setAge(new Age(nameElement1.getAttribute("years")));

        nameElement1 = (Element) elementHorse.getElementsByTagName("Drawn").item(0);
        // Drawn is optional; without the element the constructor's default object stays.
        if (nameElement1 != null) {
            setDrawn(new Drawn(nameElement1.getAttribute("stall")));
        }

        nameList = elementHorse.getElementsByTagName("RaceHistoryStat");
        // One RaceHistoryStat per matching element, in document order; zero elements give an empty
        // array, not null.
        RaceHistoryStat[] race = new com.renbevia.sportsbookModule.entities.horses.RaceHistoryStat[nameList.getLength()];
        for (int i = 0; i < nameList.getLength(); i++){
            Node node = nameList.item(i);
            race[i] = new com.renbevia.sportsbookModule.entities.horses.RaceHistoryStat(((Element) node).getAttribute("type"),
                    ((Element) node).getAttribute("value"));
        }
        setRaceHistoryStat(race);

        nameElement1 = (Element) elementHorse.getElementsByTagName("Weight").item(0);
        setWeight(new Weight(nameElement1.getAttribute("units"),
                nameElement1.getAttribute("value"),
                nameElement1.getAttribute("text")));

        nameElement1 = (Element) elementHorse.getElementsByTagName("Trainer").item(0);
        setTrainer(new Trainer(nameElement1.getAttribute("nationality"),
                nameElement1.getAttribute("id"),
                nameElement1.getAttribute("name"),
                nameElement1.getAttribute("location")));

        nameElement1 = (Element) elementHorse.getElementsByTagName("Owner").item(0);
        setOwner(new Owner(nameElement1.getAttribute("name")));

        nameElement1 = (Element) elementHorse.getElementsByTagName("Jockey").item(0);
        // The jockey is completed before it is stored, so setJockey receives it with any allowance
        // already attached.
        Jockey jockey = new Jockey(nameElement1.getAttribute("id"), nameElement1.getAttribute("name"));

        // Allowance is searched only inside the Jockey element and is optional; when absent, the
        // jockey is stored without one.
        NodeList jockeyAllowance = nameElement1.getElementsByTagName("Allowance");
        nameElement1 = (Element) jockeyAllowance.item(0);
        if (nameElement1 != null) {
            jockey.setAllowance(new Allowance(nameElement1.getAttribute("units"), nameElement1.getAttribute("value")));
        }

        setJockey(jockey);

        nameElement1 = (Element) elementHorse.getElementsByTagName("JockeyColours").item(0);
        setJockeyColours(new JockeyColours(nameElement1.getAttribute("filename"),
                nameElement1.getAttribute("description")));

        nameList = elementHorse.getElementsByTagName("Tackle");
        // As with the history stats, no Tackle elements yields an empty array, and each entry
        // keeps its type and count as strings.
        Tackle[] tackles = new Tackle[nameList.getLength()];
        for (int i= 0; i < nameList.getLength(); i++) {
            Node node = nameList.item(i);
            tackles[i] = new Tackle(((Element) node).getAttribute("type"), ((Element) node).getAttribute("count"));
        }
        setTackle(tackles);

        nameElement1 = (Element) elementHorse.getElementsByTagName("Colour").item(0);
        setColour(new Colour(nameElement1.getAttribute("type")));

        nameElement1 = (Element) elementHorse.getElementsByTagName("Sex").item(0);
        setSex(new Sex(nameElement1.getAttribute("type")));

        nameList = elementHorse.getElementsByTagName("Breeding");
        // Each Breeding entry keeps its type, name, bred and yearBorn attributes, in the order the
        // elements appear.
        Breeding[] breedings = new com.renbevia.sportsbookModule.entities.horses.Breeding[nameList.getLength()];
        for (int i=0; i< nameList.getLength(); i++){
            Node nodeHorse = nameList.item(i);
            breedings[i] = new Breeding(((Element) nodeHorse).getAttribute("type"),
                    ((Element) nodeHorse).getAttribute("name"),
                    ((Element) nodeHorse).getAttribute("bred"),
                    ((Element) nodeHorse).getAttribute("yearBorn"));
        }
        setBreeding(breedings);

        Element nameElement2 = (Element) elementHorse.getElementsByTagName("FoalDate").item(0);
        setFoalDate(new FoalDate(nameElement2.getAttribute("date")));

        // Rating, Travelled and the forecast price are optional and stay null when their elements
        // are missing.
        nameElement2 = (Element) elementHorse.getElementsByTagName("Rating").item(0);
        if (nameElement2 != null) {
            setRating(new Rating(nameElement2.getAttribute("type"),
                    nameElement2.getAttribute("value")));
        }

        nameElement2 = (Element) elementHorse.getElementsByTagName("Travelled").item(0);

        if (nameElement2 != null) {
            setTravelled(new Travelled(nameElement2.getAttribute("units"),
                    nameElement2.getAttribute("value")));
        }

        // The forecast price is read from an element named Price. Its numerator and denominator
        // are stored as the strings given, for example "5" and "2", without parsing.
        nameElement2 = (Element) elementHorse.getElementsByTagName("Price").item(0);

        if (nameElement2 != null) {
            setForecastPrice(new ForecastPrice(nameElement2.getAttribute("numerator"),
                    nameElement2.getAttribute("denominator")));
        }

    }

    /**
     * Copies the horse element's own name, bred and id attributes as plain strings.
     */
    private void initAttr(Element elementHorse) {
        set_name(elementHorse.getAttribute("name"));
        set_bred(elementHorse.getAttribute("bred"));
        set_id(elementHorse.getAttribute("id"));
    }

    public Rating getRating() {
        return rating;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public Drawn getDrawn() {
        return Drawn;
    }

    public void setDrawn(Drawn drawn) {
        Drawn = drawn;
    }

    public RaceHistoryStat[] getRaceHistoryStat() {
        return RaceHistoryStat;
    }

    public void setRaceHistoryStat(RaceHistoryStat[] raceHistoryStat) {
        RaceHistoryStat = raceHistoryStat;
    }

}
